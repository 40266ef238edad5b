// Stand-in of FML's pre-init lifecycle event.
package cpw.mods.fml.common.event;

public class FMLPreInitializationEvent {
}
