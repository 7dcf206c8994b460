package p;

/** Marks a failed result. */
public final class b_2 {
    public final Throwable exception;

    public b_2(Throwable exception) {
        this.exception = exception;
    }
}
