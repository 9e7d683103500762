/*
 * Holds one shared static logger; the private constructor prevents instances.
 */
package talvevio.armorscaling;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public final class ArmorScalingLog {

    public static final Logger MAIN = LogUtils.getLogger();

    private ArmorScalingLog() {

    }
}
