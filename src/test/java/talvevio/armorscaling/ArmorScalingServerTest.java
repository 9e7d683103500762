/*
 * Starts the server launcher as a child JVM in a fresh temporary directory, feeds it console lines
 * on standard input, and checks the printed health lines, log markers and config file. Each test
 * gets its own directory, so config never carries over between tests.
 */
package talvevio.armorscaling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the README's start, the stand-in server, as a child process in a fresh working directory.
 */
class ArmorScalingServerTest {

    @TempDir
    Path dir;

    private String serve(String... lines) throws Exception {
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.neoforged.fml.loading.ServerLauncher")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // Closing standard input ends the server's read loop; without it the read below never
        // returns.
        try (OutputStream in = server.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reading all output before waitFor keeps the child from blocking on a full pipe.
        String output = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, server.waitFor(), output);
        return output;
    }

    @Test
    void loadsWithDefaultConfigAndReplacesTheArmorFormulaUntilSwitchedOff() throws Exception {
        // With armor 20 and toughness 2, a 12-damage mob hit leaves a at 17 under custom defense.
        // With it off, vanilla keeps 20 − 12/2.5 = 15.2 armor and stops 60.8%, so b takes 4.704
        // and shows 15.30. The −0.30 weapon drops c's fraction to 0.308, so c takes 8.304 and
        // shows 11.70.
        String output = serve("spawn a 20 2 0 0", "hurt a 12 mob", "/defensedebug custom false", "spawn b 20 2 0 0", "hurt b 12 mob",
                "spawn c 20 2 0 0", "hurt c 12 mob Maceman -0.30");

        assertTrue(Files.readString(dir.resolve("config/armorscaling-common.toml")).contains("debugMode = false"));
        assertTrue(output.contains("a health=17.00/20.00"), output);
        assertTrue(output.contains("b health=15.30/20.00"), output);
        assertTrue(output.contains("c health=11.70/20.00"), output);
        assertFalse(output.contains("[DEF"), output);
    }

    @Test
    void debugModeLogsEachHit() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/armorscaling-common.toml"), "[debug]\ndebugMode = true\n");

        String output = serve("spawn a 20 2 0 0", "hurt a 12 mob Zombie");

        for (String line : new String[] {"[DEF-HURT]", "[DEF-ARMOR-CUSTOM]", "[DEFENSE] [DEF] phase=CALC", "[DEF-DAMAGE]"}) {
            assertTrue(output.contains(line), output);
        }
    }

    @Test
    void protectionCutsOnlyArmorBypassingHitsOnTheMagicPath() throws Exception {
        // f takes 6 of a 10-damage fall hit with custom defense on; g takes 4 with it off, which
        // is vanilla's 10 × (1 − 15/25).
        String output = serve("spawn f 0 0 15 0", "hurt f 10 fall", "spawn m 0 0 15 0", "hurt m 10 mob",
                "/defensedebug custom false", "spawn g 0 0 15 0", "hurt g 10 fall");

        assertTrue(output.contains("f health=14.00/20.00"), output);
        assertTrue(output.contains("m health=15.29/20.00"), output);
        assertTrue(output.contains("g health=16.00/20.00"), output);
    }
}
