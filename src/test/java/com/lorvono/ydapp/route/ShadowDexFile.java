package com.lorvono.ydapp.route;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import dalvik.system.DexFile;

/**
 * The host's side of dalvik.system.DexFile (named in robolectric.properties): the JVM has no APK, so a DexFile
 * opened on the app's source path lists what the APK's dex would hold: the app's compiled classes and its Android
 * libraries' classes (the re-packed AAR jar that ARouter comes in). ARouter finds its route table this way.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    /**
     * The cookie is ignored, so every DexFile lists the same names: the app's classes, then
     * ARouter's jar.
     */
    @Implementation
    protected static String[] getClassNameList(Object cookie) {
        List<String> names = new ArrayList<>(classesBeside(RuntimeEnvironment.getApplication().getClass()));
        names.addAll(classesBeside(ARouter.class));
        return names.toArray(new String[0]);
    }

    /** The classes of the class folder or jar that holds the given class. */
    private static List<String> classesBeside(Class<?> cls) {
        String resource = cls.getName().replace('.', '/') + ".class";
        String url = ShadowDexFile.class.getClassLoader().getResource(resource).toString();
        try {
            if (url.startsWith("jar:")) {
                // The jar: URL has the form jar:file:...!/entry, so the substring between "jar:"
                // and "!/" is the jar file's own URI. The ClassLoader cast picks that overload
                // where a bare null would be ambiguous.
                try (FileSystem jar = FileSystems.newFileSystem(Paths.get(URI.create(url.substring(4, url.indexOf("!/")))), (ClassLoader) null)) {
                    return classesUnder(jar.getPath("/"));
                }
            }
            Path root = Paths.get(URI.create(url));
            // This climbs one parent per path segment. For com/a/B.class (3 segments), three
            // getParent calls go from B.class up to the class folder that holds com.
            for (int i = resource.split("/").length; i > 0; i--) {
                root = root.getParent();
            }
            return classesUnder(root);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<String> classesUnder(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(file -> root.relativize(file).toString())
                    .filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.'))
                    .collect(Collectors.toList());
        }
    }
}
