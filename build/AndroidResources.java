/*
 * Runs the build's resource step in a fixed order. It unpacks both AAR sets, rewrites and collects
 * the library res folders and manifest packages, and stages the app's res. It then merges the
 * assets, runs aapt and writes the Robolectric properties. The folder list returned for the main
 * AARs feeds every later step, while the test AARs only add classes to test-classes. Before each
 * rebuild, the merged assets, the R sources and the staged app res are deleted, and a stale AAR
 * folder is cleared before it is unpacked again. An aapt failure or an I/O error ends the run with
 * an exception.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The resource step of the build (run by the pom in generate-sources, JDK only):
 * unpacks the AARs, puts their classes beside the app's (jetified), rewrites the few aapt2-only forms of their res into
 * aapt v1 forms, turns res/navigation into xml resources with aliases, merges assets, runs aapt v1 to write R
 * and resources.ap_, and writes the test_config.properties that Robolectric reads.
 *
 * Arguments: basedir, target directory, framework-res.apk, project R packages (colon separated).
 */
public class AndroidResources {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String frameworkRes = args[2], projectPackages = args[3];
        Path aarRoot = target.resolve("aar");
        List<Path> libs = new ArrayList<>();
        // Only the main AARs' folders are kept. Test AARs add classes to test-classes, but their
        // res, assets and manifests never reach aapt.
        libs.addAll(unpack(target.resolve("aar-files"), aarRoot, target.resolve("classes")));
        unpack(target.resolve("aar-test-files"), aarRoot, target.resolve("test-classes"));

        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (Path lib : libs) {
            Path res = lib.resolve("res");
            // A res folder that holds only empty folders is left out, so aapt gets no -S for it.
            if (Files.isDirectory(res) && hasFiles(res)) {
                rewriteLibraryRes(res);
                resDirs.add(res);
            }
            Path manifest = lib.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // Takes the first package attribute in the manifest text, and each one becomes an
                // --extra-packages entry for aapt. The LinkedHashSet drops a package it has
                // already seen and keeps first-seen order.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) packages.add(m.group(1));
            }
        }
        // The project's own packages come after all library packages.
        packages.addAll(Arrays.asList(projectPackages.split(":")));

        Path appRes = target.resolve("res-app");
        copyAppRes(base.resolve("src/main/res"), appRes);

        Path assets = target.resolve("merged-assets");
        // Cleared first, so a file removed from the sources or from a library does not linger.
        deleteTree(assets);
        Files.createDirectories(assets);
        copyTree(base.resolve("src/main/assets"), assets);
        // App assets go in first and library assets after, with replace. A library file at the
        // same path therefore wins over the app's, and among libraries the last one in file-name
        // order wins.
        for (Path lib : libs) copyTree(lib.resolve("assets"), assets);

        Path rDir = target.resolve("generated-sources/r");
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // -m makes aapt place R.java in package folders under rDir. The staged app res is the
        // first -S, followed by each library res folder in AAR-name order.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-S", appRes.toString()));
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        cmd.addAll(List.of("-A", assets.toString(), "-I", frameworkRes, "-J", rDir.toString(),
                "--output-text-symbols", target.toString(),
                "--extra-packages", String.join(":", packages), "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's messages to the build console. A non-zero exit stops the build
        // before the properties file is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Placed under test-classes, so the file is on the test classpath as
        // com/android/tools/test_config.properties.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_assets=" + assets + "\n");
    }

    /** Unzips each AAR once (again when the AAR is newer), and its jars into classesDir. */
    static List<Path> unpack(Path aarFiles, Path aarRoot, Path classesDir) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.isDirectory(aarFiles)) return out;
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarFiles)) {
            aars = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // The AAR name without .aar names its folder; for example, foo-1.0.aar unpacks to
            // aarRoot/foo-1.0.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = aarRoot.resolve(name);
            Path stamp = dir.resolve(".unpacked");
            // Unpacks when the stamp is missing or older than the AAR. The stamp is written only
            // after unzip finishes, so a run that failed midway unpacks again.
            if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                deleteTree(dir);
                unzip(aar, dir);
                Files.writeString(stamp, "");
            }
            // Jars are extracted into classesDir on every run, even when the AAR was not unpacked
            // again. Each extraction overwrites files of the same name, so a later AAR's copy
            // replaces an earlier one's.
            Files.createDirectories(classesDir);
            Path classes = dir.resolve("classes.jar");
            if (Files.exists(classes)) unzipClasses(classes, classesDir);
            Path jarLibs = dir.resolve("libs");
            if (Files.isDirectory(jarLibs)) {
                try (Stream<Path> s = Files.list(jarLibs)) {
                    for (Path jar : s.filter(f -> f.toString().endsWith(".jar")).collect(Collectors.toList())) unzipClasses(jar, classesDir);
                }
            }
            out.add(dir);
        }
        return out;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // An entry whose normalized path falls outside dir, such as one with ../ segments,
                // is skipped.
                Path f = dir.resolve(e.getName()).normalize();
                if (!f.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Skips folders, and skips META-INF files except .kotlin_module files and
                // META-INF/services entries. Because && binds tighter than ||, the folder test
                // stands on its own.
                if (e.isDirectory() || n.startsWith("META-INF/") && !n.endsWith(".kotlin_module") && !n.startsWith("META-INF/services/")) continue;
                Path f = dir.resolve(n).normalize();
                if (!f.startsWith(dir)) continue;
                Files.createDirectories(f.getParent());
                // Class files go through jetify; other files are copied unchanged.
                if (n.endsWith(".class")) Files.write(f, jetify(in.readAllBytes()));
                else Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The support-library classes that a library still calls (arouter-api 1.5.2), under their AndroidX names. */
    static final Pattern SUPPORT_CLASS = Pattern.compile("android/support/v4/app/(ActivityCompat|ActivityOptionsCompat|Fragment)(?=[;<]|$)");
    static final Map<String, String> ANDROIDX = Map.of("ActivityCompat", "androidx/core/app/ActivityCompat",
            "ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat", "Fragment", "androidx/fragment/app/Fragment");

    /** What Jetifier (android.enableJetifier) does to an AndroidX app's libraries: renames those classes in a class
     * file's constant pool; the rest of the file is copied as it is. */
    static byte[] jetify(byte[] bytes) throws IOException {
        // This quick check returns a class as it is when its bytes lack the support package text.
        // ISO_8859_1 maps each byte to one char, so the ASCII text is found whatever the other
        // bytes are.
        if (!new String(bytes, StandardCharsets.ISO_8859_1).contains("android/support/v4/app/")) return bytes;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        out.writeLong(in.readLong()); // magic and version
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Constant pool indexes start at 1 and count entries. Every entry is copied, and only Utf8
        // text (tag 1) is rewritten.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            if (tag == 1) {
                // Swaps each matched name for its AndroidX name; for example,
                // Landroid/support/v4/app/Fragment; becomes Landroidx/fragment/app/Fragment;. The
                // lookahead needs ;, < or the end after the name, so FragmentActivity is left
                // alone. writeUTF writes the new length.
                out.writeUTF(SUPPORT_CLASS.matcher(in.readUTF()).replaceAll(m -> ANDROIDX.get(m.group(1))));
                continue;
            }
            if (tag == 5 || tag == 6) i++; // a long or double takes two entries
            // Byte sizes of the other entry kinds. A Class or String entry is a 2-byte index, a
            // MethodHandle is 1 + 2 bytes, and the default of 4 covers Integer, Float, the ref
            // kinds, NameAndType and the dynamic kinds.
            int size = switch (tag) { case 7, 8, 16, 19, 20 -> 2; case 15 -> 3; case 5, 6 -> 8; default -> 4; };
            out.write(in.readNBytes(size));
        }
        // After the pool come the access flags, fields, methods and attributes. They refer to
        // entries by index, so they are copied untouched.
        in.transferTo(out);
        return buf.toByteArray();
    }

    /**
     * Matches both <id name="x"/> and <id name="x"></id>, but only when name is the sole
     * attribute; either becomes <item type="id" name="x"/>.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * This pattern and the next one cover both attribute orders of an android: attr that has a
     * format. The rewrite keeps only the name.
     */
    static final Pattern ANDROID_ATTR_FORMAT_FIRST = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"");
    static final Pattern ANDROID_ATTR_NAME_FIRST = Pattern.compile("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"");

    /** aapt2-only syntax into the aapt v1 syntax of the same meaning. */
    static void rewriteLibraryRes(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            // The folder name picks the rules, so qualified folders such as values-v21 or
            // layout-land are included.
            String dir = f.getParent().getFileName().toString();
            String text = Files.readString(f, StandardCharsets.UTF_8), out = text;
            if (dir.startsWith("values")) {
                out = ID_TAG.matcher(out).replaceAll("<item type=\"id\" name=\"$1\"/>");
                out = ANDROID_ATTR_FORMAT_FIRST.matcher(out).replaceAll("<attr name=\"$1\"");
                out = ANDROID_ATTR_NAME_FIRST.matcher(out).replaceAll("<attr name=\"$1\"");
            } else if (dir.startsWith("layout") || dir.startsWith("xml")) {
                // Every @id/ reference in an attribute value becomes @+id/, which declares the id
                // if nothing else does.
                out = out.replace("=\"@id/", "=\"@+id/");
            }
            // A file is rewritten only when something changed, so unchanged files keep their
            // timestamps.
            if (!out.equals(text)) Files.writeString(f, out, StandardCharsets.UTF_8);
        }
    }

    /** src/main/res without navigation/, whose graphs become xml/navigation_NAME.xml plus an alias each. */
    static void copyAppRes(Path src, Path dst) throws IOException {
        // dst is cleared, so the copies below, which do not replace, never meet an existing file.
        deleteTree(dst);
        Files.createDirectories(dst.resolve("values"));
        StringBuilder aliases = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        if (Files.isDirectory(src)) {
            try (Stream<Path> s = Files.walk(src)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Path rel = src.relativize(f);
                    // Only files directly inside navigation/ are moved, and qualified navigation
                    // folders fall to the plain copy. For example,
                    // navigation/user_cancellation_navigation.xml becomes
                    // xml/navigation_user_cancellation_navigation.xml plus a navigation item of
                    // that name pointing at it, which gives
                    // R.navigation.user_cancellation_navigation.
                    if (rel.getNameCount() == 2 && rel.getName(0).toString().equals("navigation")) {
                        String name = rel.getFileName().toString().replaceFirst("\\.xml$", "");
                        Path out = dst.resolve("xml/navigation_" + name + ".xml");
                        Files.createDirectories(out.getParent());
                        Files.copy(f, out);
                        aliases.append("    <item name=\"").append(name).append("\" type=\"navigation\">@xml/navigation_")
                                .append(name).append("</item>\n");
                    } else {
                        Path out = dst.resolve(rel.toString());
                        Files.createDirectories(out.getParent());
                        Files.copy(f, out);
                    }
                }
            }
        }
        // Written even when there are no graphs, as an empty resources element.
        Files.writeString(dst.resolve("values/navigation_aliases.xml"), aliases.append("</resources>\n").toString());
    }

    static boolean hasFiles(Path dir) throws IOException {
        // True once any regular file is found at any depth.
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void copyTree(Path src, Path dst) throws IOException {
        // A missing source does nothing, so an app or library without assets needs no check.
        if (!Files.isDirectory(src)) return;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path out = dst.resolve(src.relativize(f).toString());
                Files.createDirectories(out.getParent());
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts each child before its parent, so every folder is already
            // empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
