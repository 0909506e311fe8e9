// Stand-in for Cling's UnsignedIntegerTwoBytes (an unsigned 16-bit UPnP value; no served package has Cling).
package org.fourthline.cling.model.types;

public class UnsignedIntegerTwoBytes {

    private final Long value;

    public UnsignedIntegerTwoBytes(long value) {
        if (value < 0 || value > 0xFFFFL) throw new NumberFormatException("Value must be between 0 and 65535: " + value);
        this.value = value;
    }

    public UnsignedIntegerTwoBytes(String value) {
        this(Long.parseLong(value.trim()));
    }

    public Long getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnsignedIntegerTwoBytes && this.value.equals(((UnsignedIntegerTwoBytes) o).value);
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        return Long.toString(this.value);
    }
}
