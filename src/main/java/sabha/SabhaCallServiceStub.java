package sabha;

/** The service side of ISabhaCallService, which the agent never serves; only its id is read. */
public final class SabhaCallServiceStub {
    public static int id;

    private SabhaCallServiceStub() {
    }
}
