package app.callbacks;

public final class ValueHolder {
    public String label;
    public int count;
}
