/*
 * Keeps a resume value and a state word for CellTowerCollector.getCellTowers, and when q runs it
 * calls that method again, passing itself.
 */
package app.network;

public final class CellInfoFetchContinuation extends Q4.c_2 {
    public CellTowerCollector source;
    public Object result;
    public int state;
    public final CellTowerCollector owner;

    public CellInfoFetchContinuation(CellTowerCollector cellTowerCollector, Q4.c_2 continuation) {
        super(continuation);
        this.owner = cellTowerCollector;
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        // Setting the sign bit keeps the low bits intact: a state of 1 becomes 0x80000001, which
        // is -2147483647.
        this.state |= Integer.MIN_VALUE;
        return this.owner.getCellTowers(0L, this);
    }
}
