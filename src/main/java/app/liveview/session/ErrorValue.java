/*
 * Reading that carries only an integer error code; two are equal exactly when their codes match,
 * and the hash comes from the code. The value filter treats it as its own kind: between two errors
 * it compares only the codes, and any switch to or from an error counts as a change.
 */
package app.liveview.session;

public final class ErrorValue extends DataValue {
    public final int errorCode;

    public ErrorValue(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        else {
            if ((object instanceof ErrorValue)) {
                if (this.errorCode != ((ErrorValue) object).errorCode) return false;
                else return true;
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.errorCode);
    }

    @Override
    public String toString() {
        return "ErrorValue(errorCode=" + this.errorCode + ")";
    }
}
