// Stand-in of FML's ClientRegistry: registered key bindings are known to the console's `bind` and `key`.
package cpw.mods.fml.client.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {

    /** Stand-in only: every registered binding, as the controls menu lists them. */
    public static final List<KeyBinding> BINDINGS = new ArrayList<KeyBinding>();

    public static void registerKeyBinding(KeyBinding binding) {
        BINDINGS.add(binding);
    }
}
