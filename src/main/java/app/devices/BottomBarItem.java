/*
 * Immutable value holding a label, a click handler, an optional icon, an enabled flag and optional
 * tint and text colour values of type p_2. The constructor picks per-field defaults from a bit
 * mask, and equals, hashCode and toString all work over the same fields in declaration order.
 */
package app.devices;

import Y4.a_2;

import Z4.k;

import k0.p_2;

import hashing.HashUtils;

import path.f_2;

public final class BottomBarItem {
    public final String label;
    public final a_2 onClick;
    public final f_2 icon;
    public final boolean enabled;
    public final p_2 tint;
    public final p_2 textColor;

    // Set bits of mask replace enabled, tint and textColor with their defaults
    public BottomBarItem(String label,
                         a_2 onClick,
                         f_2 icon,
                         boolean enabled,
                         p_2 tint,
                         p_2 textColor,
                         int mask) {
        k.f(label, "label");
        k.f(onClick, "onClick");
        this.label = label;
        this.onClick = onClick;
        this.icon = icon;
        // Only bits 8, 0x20 and 0x40 are read: mask 0x28 gives enabled true and a null tint
        // whatever was passed, while textColor keeps its argument; other bits are ignored.
        this.enabled = (mask & 8) != 0 ? true : enabled;
        this.tint = (mask & 0x20) != 0 ? null : tint;
        this.textColor = (mask & 0x40) != 0 ? null : textColor;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BottomBarItem)) return false;
        BottomBarItem o2 = (BottomBarItem) other;
        return k.a(label, o2.label) && k.a(onClick, o2.onClick) && k.a(icon, o2.icon) && enabled == o2.enabled
                && Float.compare(0.0F, 0.0F) == 0 && k.a(tint, o2.tint) && k.a(textColor, o2.textColor);
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 before adding the next field; a null icon, tint or textColor
        // adds 0, and tint and textColor contribute Long.hashCode of their a field.
        int result = label.hashCode() * 31;
        result = (onClick.hashCode() + result) * 31;
        result = HashUtils.hashWithFloat(0.0F, HashUtils.hashWithBoolean((result + (icon == null ? 0 : icon.hashCode())) * 31, 31, enabled), 31);
        result = (result + (tint == null ? 0 : Long.hashCode(tint.a))) * 31;
        return result + (textColor == null ? 0 : Long.hashCode(textColor.a));
    }

    @Override
    public String toString() {
        return "BottomBarItem(label=" + label + ", onClick=" + onClick + ", icon=" + icon + ", enabled=" + enabled + ", rotation=0.0, tint=" + tint + ", textColor=" + textColor + ")";
    }
}
