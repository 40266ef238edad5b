// Stand-in of Minecraft's IImageBuffer; the mod hands none.
package net.minecraft.client.renderer;

public interface IImageBuffer {
}
