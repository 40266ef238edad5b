// Stand-in of FML's init lifecycle event.
package cpw.mods.fml.common.event;

public class FMLInitializationEvent {
}
