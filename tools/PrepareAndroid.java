// Build step run by pom.xml (exec-maven-plugin, `java tools/PrepareAndroid.java ...`), JDK only.
// 1. Explodes the AARs that maven-dependency-plugin copied to target/aar-files and merges their
//    classes.jar and libs/*.jar into target/classes (Maven puts no AAR on a class path).
// 2. Copies each AAR's res, patched where Debian's aapt 1 can't read it.
// 3. Runs aapt: R.java for the app, the extra packages and every library, and resources.ap_.
// 4. Merges the libraries' manifest entries into target/AndroidManifest.xml, as Android's build
//    does, and writes Robolectric's test_config.properties.
// 5. Copies src/main/java and stubs/ to target/src, leaving out the build's exclusion list.
// Arguments: basedir, framework-res.apk, extra packages (a:b:c), exclusion globs (white space separated).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Runs as one pass from main, whose steps go in a fixed order because each feeds the next: walking
 * the AARs fills the package set, the library manifest list, the patched res folders and the
 * shared id set, and the aapt command needs all of them. The merged manifest is written before
 * aapt starts because aapt reads it. A marker file in target/classes records the sorted AAR list,
 * so the class merge is skipped when the same AARs come back. Res patching and manifest merging
 * are redone on every run. mergeManifests matches elements by tag and android:name through
 * children and find; unzip, read and deleteTree are shared helpers.
 */
public class PrepareAndroid {
    /**
     * Set at the start of main and read only there; the other methods take their paths as
     * arguments.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String frameworkRes = args[1];
        // The LinkedHashSet keeps the given order and drops duplicates. Library manifest packages
        // are added later, and the app's own package is removed before the set is joined for
        // --extra-packages.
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
        List<Path> resDirs = new ArrayList<>(), libManifests = new ArrayList<>();
        Set<String> ids = new TreeSet<>();
        List<Path> aarList;
        // Sorting makes the list text stable, so it compares equal to the marker written by an
        // earlier run with the same AARs.
        try (Stream<Path> s = Files.list(aarFiles)) { aarList = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        String aarNames = aarList.toString();
        Path marker = classes.resolve(".aars-merged");
        // This holds only when the marker's text equals the current list exactly, so adding,
        // removing or renaming an AAR forces the classes to be merged again.
        boolean merged = Files.exists(marker) && read(marker).equals(aarNames);
        for (Path aar : aarList) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = aars.resolve(name);
            // An AAR is extracted only when its directory is absent, so a directory exploded by an
            // earlier build is reused as is.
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
                libManifests.add(manifest);
                // The package is found with a regex on the raw text, and only the first
                // package="..." match counts.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
                if (m.find()) packages.add(m.group(1));
            }
            Path res = dir.resolve("res");
            // Only a res folder with at least one entry is patched and passed to aapt.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                Path out = libRes.resolve(name);
                // Besides copying, patchRes adds every @id/ reference it finds to ids, which is
                // shared by all the AARs.
                patchRes(res, out, ids);
                resDirs.add(out);
            }
        }
        // The marker is written only after every AAR's jars are unzipped, so a run that fails
        // partway leaves the old marker or none, and the next run merges again.
        if (!merged) Files.write(marker, aarNames.getBytes(StandardCharsets.UTF_8));

        // Ids that library layouts reference before (or without) declaring them.
        Path idsDir = libRes.resolve("_ids/values");
        Files.createDirectories(idsDir);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // The TreeSet gives a sorted, duplicate-free list. For example, @id/title in any library
        // layout becomes <item type="id" name="title"/>.
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.write(idsDir.resolve("ids.xml"), sb.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));

        // aapt
        Path rDir = target.resolve("generated-sources/r"), apk = target.resolve("aapt/resources.ap_");
        Files.createDirectories(rDir);
        Files.createDirectories(apk.getParent());
        Path appRes = base.resolve("src/main/res"), appManifest = target.resolve("AndroidManifest.xml");
        // The (?s) flag lets the match span lines, and the whole text is replaced by the captured
        // group, so a manifest holding package="a.b" yields "a.b".
        String appPackage = read(base.resolve("src/main/AndroidManifest.xml")).replaceAll("(?s).*?package=\"([^\"]+)\".*", "$1");
        // aapt writes R.java for the manifest's own package through -J, so that package is not
        // passed again as an extra one.
        packages.remove(appPackage);
        // This must run before aapt, which is given the merged file through -M.
        mergeManifests(base.resolve("src/main/AndroidManifest.xml"), libManifests, appPackage, appManifest);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", appManifest.toString(), "-I", frameworkRes, "-J", rDir.toString(), "-F", apk.toString()));
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // The parent of idsDir is lib-res/_ids, which aapt reads as a res folder that holds
        // values/ids.xml.
        cmd.add("-S"); cmd.add(idsDir.getParent().toString());
        cmd.add("--extra-packages"); cmd.add(String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit from aapt stops the build with an exception, and the Robolectric and
        // source steps do not run.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Robolectric
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Both paths are absolute, because base was made absolute, so Robolectric finds them
        // whatever its working directory is.
        Files.write(config, ("android_merged_manifest=" + appManifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=com.jalberix.wiatag\n").getBytes(StandardCharsets.UTF_8));

        // Sources in the build
        Path src = target.resolve("src");
        // All of target/src is deleted first, so files removed from the sources or newly excluded
        // do not linger.
        deleteTree(src);
        for (Path root : Arrays.asList(base.resolve("src/main/java"), base.resolve("stubs"))) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Path rel = root.relativize(f);
                    // Globs are matched against the path relative to its root, so one pattern
                    // covers both src/main/java and stubs. A file present in both roots is taken
                    // from stubs, which is copied later with REPLACE_EXISTING.
                    if (excludes.stream().anyMatch(m -> m.matches(rel))) continue;
                    Path out = src.resolve(rel);
                    Files.createDirectories(out.getParent());
                    Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /** Adds the libraries' permissions and application components that the app's manifest lacks. */
    static void mergeManifests(Path app, List<Path> libs, String appPackage, Path out) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required for getAttributeNS and getNamespaceURI to see the
        // android: and tools: attributes.
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(app.toFile());
        Element manifest = doc.getDocumentElement();
        Element application = (Element) manifest.getElementsByTagName("application").item(0);
        for (Path lib : libs) {
            Element libManifest = factory.newDocumentBuilder().parse(lib.toFile()).getDocumentElement();
            for (Element e : children(libManifest))
                if (e.getTagName().startsWith("uses-permission") && find(manifest, e) == null)
                    manifest.insertBefore(doc.importNode(e, true), application);
            for (Element libApp : children(libManifest)) {
                if (!libApp.getTagName().equals("application")) continue;
                for (Element e : children(libApp)) {
                    Element existing = find(application, e);
                    // A component missing from the app is copied whole. One that is already
                    // present keeps its own attributes and gains only the library's child elements
                    // that find does not match.
                    if (existing == null) application.appendChild(doc.importNode(e, true));
                    else for (Element meta : children(e))
                        if (find(existing, meta) == null) existing.appendChild(doc.importNode(meta, true));
                }
            }
        }
        // Every element is visited after the merge: tools: attributes are removed, and
        // ${applicationId} in any other attribute becomes the app package, so
        // "${applicationId}.provider" becomes "a.b.provider" for package a.b.
        NodeList all = doc.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            NamedNodeMap attrs = all.item(i).getAttributes();
            // The loop counts down because removing an attribute shifts the later indexes in the
            // live NamedNodeMap.
            for (int j = attrs.getLength() - 1; j >= 0; j--) {
                Attr a = (Attr) attrs.item(j);
                if ("http://schemas.android.com/tools".equals(a.getNamespaceURI())) ((Element) all.item(i)).removeAttributeNode(a);
                else a.setValue(a.getValue().replace("${applicationId}", appPackage));
            }
        }
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out.toFile()));
    }

    static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        // Only element children are kept, so whitespace text and comments are skipped. The
        // returned list is a snapshot, so callers can append to parent while they iterate over it.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) list.add((Element) n);
        return list;
    }

    /** The child of parent with the same tag and android:name as e, or null. */
    static Element find(Element parent, Element e) {
        for (Element c : children(parent))
            if (c.getTagName().equals(e.getTagName()) && c.getAttributeNS(ANDROID, "name").equals(e.getAttributeNS(ANDROID, "name")))
                return c;
        return null;
    }

    static void patchRes(Path res, Path out, Set<String> ids) throws IOException {
        // The output folder is emptied first, so the plain Files.copy below never finds an
        // existing file.
        deleteTree(out);
        Pattern idRef = Pattern.compile("@id/([A-Za-z0-9_.]+)");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path dest = out.resolve(res.relativize(f).toString());
                Files.createDirectories(dest.getParent());
                // Non-XML files, such as images, are copied unchanged.
                if (!f.toString().endsWith(".xml")) { Files.copy(f, dest); continue; }
                String x = read(f);
                // <id name="x"/> becomes <item type="id" name="x"/>.
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // The format is dropped from redeclared android: attributes, in either attribute
                // order, so <attr format="color" name="android:textColor" becomes <attr
                // name="android:textColor".
                x = x.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                x = x.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                // Only this exact empty declaration is rewritten, into a local float attribute
                // named android_lStar.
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
                // Normalizing and then checking the prefix skips any entry, such as ../x, that
                // would resolve outside dest.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                // ZipInputStream ends at the end of the current entry, so this copies exactly that
                // entry's bytes.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order places every path after its children, so files are deleted before the
            // directories that hold them.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
