// Host stand-in: a device lists the APK's classes through DexFile; under Robolectric there is no
// dex, so this shadow lists the classes in the class path's folders, where ARouter finds its routes.
package apphost;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

@Implements(DexFile.class)
public class ClassPathDexFile extends ShadowDexFile {

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        Vector<String> names = new Vector<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = new File(entry).toPath();
            if (!Files.isDirectory(root)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(root)) {
                List<String> classes = files.map(p -> root.relativize(p).toString())
                        .filter(p -> p.endsWith(".class"))
                        .map(p -> p.substring(0, p.length() - 6).replace(File.separatorChar, '.'))
                        .collect(Collectors.toList());
                names.addAll(classes);
            }
        }
        return names.elements();
    }

    @Implementation
    protected void close() {
    }
}
