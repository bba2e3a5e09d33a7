package com.ixraria.zhuchengjiaoyu.host;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

/**
 * Host (JVM) stand-in for dalvik.system.DexFile, registered in robolectric.properties (shadows=).
 *
 * <p>On a device the APK's classes live in its dex files; under Robolectric they live on the JVM
 * classpath. So any path "opens", and {@link #entries()} lists every class name on the runtime
 * classpath (directories and jars). Code that scans the APK for class names, e.g. ARouter's
 * ClassUtils.getFileNameByPackageName (new DexFile(sourceDir).entries()), then applies its own
 * filter to the same classes the APK would hold. Extends Robolectric's ShadowDexFile so its
 * isDexOptNeeded shadow still applies.
 */
@Implements(DexFile.class)
public class ShadowDexFileFromClasspath extends ShadowDexFile {

    /**
     * A real DexFile throws IOException for a missing or non-dex file, but here any path opens.
     */
    @Implementation
    protected void __constructor__(String fileName) {
        // no native dex to open: the classpath is the "dex"
    }

    @Implementation
    @SuppressWarnings("deprecation")   // DexFile(String) is deprecated on Android; here it is just our shadow's constructor
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) throws IOException {
        return new DexFile(sourcePathName);
    }

    /**
     * The opened path is ignored, so this lists every class on the classpath rather than one dex
     * file's.
     */
    @Implementation
    protected Enumeration<String> entries() {
        Set<String> names = new LinkedHashSet<>();
        for (Path root : classpathRoots()) {
            try {
                if (Files.isDirectory(root)) {
                    try (Stream<Path> files = Files.walk(root)) {
                        files.map(f -> root.relativize(f).toString().replace(File.separatorChar, '/'))
                                .forEach(name -> addClassName(name, names));
                    }
                } else if (Files.isRegularFile(root)) {
                    try (ZipFile jar = new ZipFile(root.toFile())) {
                        jar.stream().forEach(e -> addClassName(e.getName(), names));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException("listing " + root, e);
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }

    private static void addClassName(String entry, Set<String> names) {
        if (entry.endsWith(".class") && !entry.startsWith("META-INF/") && !entry.endsWith("-info.class")) {
            names.add(entry.substring(0, entry.length() - ".class".length()).replace('/', '.'));
        }
    }

    /** The URLs of Robolectric's sandbox class loader (and its parents), plus java.class.path. */
    private static Set<Path> classpathRoots() {
        Set<Path> roots = new LinkedHashSet<>();
        for (ClassLoader cl = ShadowDexFileFromClasspath.class.getClassLoader(); cl != null; cl = cl.getParent()) {
            if (cl instanceof URLClassLoader) {
                for (URL url : ((URLClassLoader) cl).getURLs()) {
                    if ("file".equals(url.getProtocol())) {
                        try {
                            roots.add(Paths.get(url.toURI()));
                        } catch (URISyntaxException | IllegalArgumentException ignored) {
                            // not a plain file URL
                        }
                    }
                }
            }
        }
        Arrays.stream(System.getProperty("java.class.path", "").split(File.pathSeparator))
                .filter(s -> !s.isEmpty())
                .forEach(s -> roots.add(Paths.get(s).toAbsolutePath()));
        return roots;
    }
}
