/*
 * Holds the display settings of one overlay image (source string, anchor preset, offsets, size,
 * alpha, tick timings and slot) and converts them to and from a Netty ByteBuf. writeTo and
 * readFrom must walk the fields in exactly the same order and with the same widths, since the
 * buffer carries no field tags.
 */
package com.welnoza.eisenoverlays.overlay;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

/**
 * Especificacao de como exibir uma imagem overlay.
 *
 * Suporta ate SLOT_COUNT imagens simultaneas, separadas pelo campo
 * slot (0..SLOT_COUNT-1).
 */
public class OverlaySpec {

    public static final int SLOT_COUNT = 8;
    public static final int MAX_AUTO_SIZE = 512;

    public String url = "";
    public AnchorPreset anchor = AnchorPreset.MID_CENTER;
    public int offsetX = 0;
    public int offsetY = 0;
    public int width = 0;
    public int height = 0;
    public float alpha = 1.0F;
    public boolean fixed = true;
    public int durationTicks = 100;
    public int fadeInTicks = 10;
    public int fadeOutTicks = 10;
    public int slot = 0;

    /**
     * Fields are copied one by one; url is an immutable String and anchor is an enum constant, so
     * editing the copy never changes the original.
     */
    public OverlaySpec copy() {
        OverlaySpec c = new OverlaySpec();
        c.url = this.url;
        c.anchor = this.anchor;
        c.offsetX = this.offsetX;
        c.offsetY = this.offsetY;
        c.width = this.width;
        c.height = this.height;
        c.alpha = this.alpha;
        c.fixed = this.fixed;
        c.durationTicks = this.durationTicks;
        c.fadeInTicks = this.fadeInTicks;
        c.fadeOutTicks = this.fadeOutTicks;
        c.slot = this.slot;
        return c;
    }

    /**
     * Garante slot dentro do limite valido (clamp defensivo).
     */
    public void clampSlot() {
        // Forces slot into 0..SLOT_COUNT-1, e.g. -3 becomes 0 and 8 or 20 become 7.
        if (this.slot < 0) this.slot = 0;
        else if (this.slot >= SLOT_COUNT) this.slot = SLOT_COUNT - 1;
    }

    public void writeTo(ByteBuf buf) {
        // A null url goes out as an empty string, so readFrom always gets a string back.
        ByteBufUtils.writeUTF8String(buf, url == null ? "" : url);
        // The ordinal fits in one byte because there are only nine presets.
        buf.writeByte(anchor.ordinal());
        buf.writeInt(offsetX);
        buf.writeInt(offsetY);
        buf.writeInt(width);
        buf.writeInt(height);
        buf.writeFloat(alpha);
        buf.writeBoolean(fixed);
        buf.writeInt(durationTicks);
        buf.writeInt(fadeInTicks);
        buf.writeInt(fadeOutTicks);
        buf.writeByte(slot);
    }

    public static OverlaySpec readFrom(ByteBuf buf) {
        OverlaySpec spec = new OverlaySpec();
        spec.url = ByteBufUtils.readUTF8String(buf);
        // Only the anchor is range-checked on read: an ordinal outside 0..8, such as 12, falls
        // back to MID_CENTER.
        spec.anchor = AnchorPreset.byOrdinalSafe(buf.readByte());
        spec.offsetX = buf.readInt();
        spec.offsetY = buf.readInt();
        spec.width = buf.readInt();
        spec.height = buf.readInt();
        spec.alpha = buf.readFloat();
        spec.fixed = buf.readBoolean();
        spec.durationTicks = buf.readInt();
        spec.fadeInTicks = buf.readInt();
        spec.fadeOutTicks = buf.readInt();
        spec.slot = buf.readByte();
        return spec;
    }
}
