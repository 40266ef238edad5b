// Stand-in of Minecraft's IResourceManager; the stand-in's textures need none.
package net.minecraft.client.resources;

public interface IResourceManager {
}
