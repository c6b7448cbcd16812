package app.comm;

public interface CommSettings {
    public static final CommConstants constants = CommConstants.INSTANCE;
}
