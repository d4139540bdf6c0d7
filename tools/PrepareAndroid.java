// Build step run by pom.xml (exec-maven-plugin, `java tools/PrepareAndroid.java ...`), JDK only.
// 1. Explodes the AARs that maven-dependency-plugin copied to target/aar-files and merges their
//    classes.jar and libs/*.jar into target/classes (Maven puts no AAR on a class path).
// 2. Copies each AAR's res, patched where Debian's aapt 1 can't read it (BUILD-NOTES §4).
// 3. Runs aapt: R.java for the app, the extra packages and every library, and resources.ap_.
// 4. Writes Robolectric's test_config.properties.
// 5. Copies src/main/java and stubs/ to target/src, leaving out the build's exclusion list.
// Arguments: basedir, framework-res.apk, extra packages (a:b:c), exclusion globs (white space separated).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class PrepareAndroid {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String frameworkRes = args[1];
        Set<String> packages = new LinkedHashSet<>(Arrays.asList(args[2].split(":")));
        List<PathMatcher> excludes = new ArrayList<>();
        for (String glob : (args.length > 3 ? args[3] : "").trim().split("\\s+"))
            if (!glob.isEmpty()) excludes.add(FileSystems.getDefault().getPathMatcher("glob:" + glob));

        Path aarFiles = target.resolve("aar-files"), aars = target.resolve("aars"), libRes = target.resolve("lib-res");
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);
        // The app's classes of an earlier build must not sit on kapt's class path: Dagger would take
        // them for a library's and write no factories for them.
        for (String stale : Arrays.asList("classes/com/jalberix", "classes/standin", "kaptStubs", "generated-sources/kapt", "generated-sources/kaptKotlin"))
            deleteTree(target.resolve(stale));
        List<Path> resDirs = new ArrayList<>();
        Set<String> ids = new TreeSet<>();
        List<Path> aarList;
        try (Stream<Path> s = Files.list(aarFiles)) { aarList = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        boolean merged = Files.exists(classes.resolve(".aars-merged"));
        for (Path aar : aarList) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = aars.resolve(name);
            if (!Files.exists(dir)) unzip(aar, dir, e -> true);
            if (!merged) {
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs")))
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
                for (Path jar : jars)
                    unzip(jar, classes, e -> !e.matches("META-INF/.*\\.(SF|RSA|DSA|MF)") && !e.endsWith("module-info.class"));
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
                if (m.find()) packages.add(m.group(1));
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                Path out = libRes.resolve(name);
                patchRes(res, out, ids);
                resDirs.add(out);
            }
        }
        if (!merged) Files.write(classes.resolve(".aars-merged"), new byte[0]);

        // Ids that library layouts reference before (or without) declaring them.
        Path idsDir = libRes.resolve("_ids/values");
        Files.createDirectories(idsDir);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.write(idsDir.resolve("ids.xml"), sb.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));

        // aapt
        Path rDir = target.resolve("generated-sources/r"), apk = target.resolve("aapt/resources.ap_");
        Files.createDirectories(rDir);
        Files.createDirectories(apk.getParent());
        Path appRes = base.resolve("src/main/res"), appManifest = base.resolve("src/main/AndroidManifest.xml");
        packages.remove(read(appManifest).replaceAll("(?s).*?package=\"([^\"]+)\".*", "$1"));
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", appManifest.toString(), "-I", frameworkRes, "-J", rDir.toString(), "-F", apk.toString()));
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.add("-S"); cmd.add(idsDir.getParent().toString());
        cmd.add("--extra-packages"); cmd.add(String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Robolectric
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, ("android_merged_manifest=" + appManifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=com.jalberix.wiatag\n").getBytes(StandardCharsets.UTF_8));

        // Sources in the build
        Path src = target.resolve("src");
        deleteTree(src);
        for (Path root : Arrays.asList(base.resolve("src/main/java"), base.resolve("stubs"))) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Path rel = root.relativize(f);
                    if (excludes.stream().anyMatch(m -> m.matches(rel))) continue;
                    Path out = src.resolve(rel);
                    Files.createDirectories(out.getParent());
                    Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void patchRes(Path res, Path out, Set<String> ids) throws IOException {
        deleteTree(out);
        Pattern idRef = Pattern.compile("@id/([A-Za-z0-9_.]+)");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path dest = out.resolve(res.relativize(f).toString());
                Files.createDirectories(dest.getParent());
                if (!f.toString().endsWith(".xml")) { Files.copy(f, dest); continue; }
                String x = read(f);
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                x = x.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                x = x.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                x = x.replace("<attr name=\"android:lStar\"/>", "<attr format=\"float\" name=\"android_lStar\"/>");
                Matcher m = idRef.matcher(x);
                while (m.find()) ids.add(m.group(1));
                Files.write(dest, x.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    interface EntryFilter { boolean keep(String name); }

    static void unzip(Path zip, Path dest, EntryFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.keep(e.getName())) continue;
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
