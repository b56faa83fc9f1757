/*
 * Turns the Android libraries on the build's classpaths into class files, resource folders and R
 * classes that a plain Java build can use. main unpacks each AAR once, merges its classes through
 * frameless and jetify, and gathers its fixed res folder, assets and R.txt. One aapt run then
 * links everything. The R.txt that aapt writes supplies the ids for writeLibraryR, which therefore
 * runs only after aapt succeeds.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The build's AAR step, run by Maven at generate-sources (java tools/AarStep.java ...).
 * Maven can't unpack the Android libraries (AARs) that the app uses, so this:
 * 1. unzips each AAR, copies its classes.jar and libs/*.jar classes into target/classes
 *    (test AARs into target/test-classes), rewriting android.support names to AndroidX
 *    for the few old libraries built on the support library;
 * 2. copies each AAR's res/ into a form that Debian's aapt 1 accepts;
 * 3. links src/main/res with them, and the AARs' assets, against the framework-res.apk into
 *    target/resources.ap_ and writes R for net.midemex;
 * 4. writes an R class for every library package, with the linked ids.
 * Arguments: basedir buildDir mainClasspathFile testClasspathFile frameworkRes
 */
public class AarStep {
    /**
     * fixRes skips any folder whose -vN qualifier is above this, so values-v31 is left out and
     * values-v28 is kept.
     */
    static final int MAX_API = 29;
    /**
     * Applied in order as plain substring replacements to every constant-pool string, so
     * android/support/v7/widget/RecyclerView$Adapter becomes
     * androidx/recyclerview/widget/RecyclerView$Adapter too.
     */
    static final String[][] JETIFY = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), build = Paths.get(args[1]);
        List<Path> mainAars = aars(Paths.get(args[2]));
        List<Path> testAars = aars(Paths.get(args[3]));
        // An AAR on both classpaths is handled as a main one only, so its classes are not copied
        // into test-classes.
        testAars.removeAll(mainAars);
        Path work = build.resolve("aar");
        Path classes = build.resolve("classes"), testClasses = build.resolve("test-classes");
        List<Path> resDirs = new ArrayList<>();
        Path assets = work.resolve("assets");
        // Rebuilt on each run because copyTree never overwrites; otherwise assets of an AAR no
        // longer on the classpath would stay.
        deleteTree(assets);
        Files.createDirectories(assets);
        // Through putIfAbsent, the first AAR on the classpath that names a package supplies its
        // R.txt.
        Map<String, Path> libraryRTxt = new LinkedHashMap<>();
        for (Path aar : mainAars) {
            Path dir = unpack(aar, work);
            copyClasses(dir, classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path fixed = work.resolve("res").resolve(dir.getFileName());
                fixRes(res, fixed, dir.getFileName().toString());
                resDirs.add(fixed);
            }
            copyTree(dir.resolve("assets"), assets);
            Path rTxt = dir.resolve("R.txt");
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null && Files.exists(rTxt) && Files.size(rTxt) > 0) {
                libraryRTxt.putIfAbsent(pkg, rTxt);
            }
        }
        for (Path aar : testAars) {
            copyClasses(unpack(aar, work), testClasses);
        }
        Path gen = build.resolve("generated-sources").resolve("r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // aapt takes the first match across -S folders, so the app's res, listed first, overrides
        // library resources. --auto-add-overlay lets the library folders add resources the app
        // lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
            "--no-crunch", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
            "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        cmd.addAll(List.of("-A", assets.toString()));
        // --output-text-symbols writes the app's R.txt into the build directory, where
        // writeLibraryR reads it. -I takes the framework resources given as the fifth argument.
        cmd.addAll(List.of("-I", args[4], "-J", gen.toString(), "-F",
            build.resolve("resources.ap_").toString(), "--output-text-symbols", build.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        writeLibraryR(build.resolve("R.txt"), libraryRTxt, gen);
    }

    /** Copies the files under from (when it exists) into to, keeping the first of equal names. */
    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path target = to.resolve(from.relativize(f).toString());
                if (!Files.exists(target)) {
                    Files.createDirectories(target.getParent());
                    Files.copy(f, target);
                }
            }
        }
    }

    static List<Path> aars(Path cpFile) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(cpFile)) {
            return out;
        }
        // The file holds one line of paths joined by the platform separator. trim drops a trailing
        // newline, and jars and other entries not ending in .aar are ignored.
        for (String s : Files.readString(cpFile).trim().split(File.pathSeparator)) {
            if (s.endsWith(".aar")) {
                out.add(Paths.get(s));
            }
        }
        return out;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static Path unpack(Path aar, Path work) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = work.resolve("unpacked").resolve(name);
        // The marker is written only after a full unzip, so an interrupted unpack is deleted and
        // redone on the next run. While the marker is present the folder is reused, keyed by file
        // name alone.
        if (Files.exists(dir.resolve(".done"))) {
            return dir;
        }
        deleteTree(dir);
        unzip(Files.readAllBytes(aar), dir, null);
        Files.writeString(dir.resolve(".done"), "");
        return dir;
    }

    static void copyClasses(Path dir, Path target) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                // classes.jar comes first, then the libs jars by name. unzip overwrites, so on
                // equal class names the later jar, and the later AAR, wins.
                s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            unzip(Files.readAllBytes(jar), target, (n, d) -> jetify(n, frameless(d)));
        }
    }

    interface Transform {
        byte[] apply(String name, byte[] data);
    }

    static void unzip(byte[] zip, Path target, Transform t) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Names containing .. are skipped, so nothing lands outside target, and jar
                // signatures and manifests are never copied into the merged folder.
                if (e.isDirectory() || n.contains("..") || n.endsWith(".SF") || n.endsWith(".RSA")
                        || n.endsWith(".DSA") || n.equals("META-INF/MANIFEST.MF")) {
                    continue;
                }
                byte[] data = in.readAllBytes();
                if (t != null && n.endsWith(".class")) {
                    data = t.apply(n, data);
                }
                Path out = target.resolve(n);
                Files.createDirectories(out.getParent());
                Files.write(out, data);
            }
        }
    }

    /**
     * Class files of version 51 built without stack map frames (card.io's, made for dex) fail the
     * JVM's verifier under the test host; marked as version 50 they go to the older verifier.
     */
    static byte[] frameless(byte[] data) {
        // Bytes 6 and 7 hold the major version big-endian, so 0 and 51 mean version 51. A class
        // with stack map frames names StackMapTable in its constant pool, so the name's absence
        // means it has none. The array is changed in place.
        if (data[6] == 0 && data[7] == 51 && !new String(data, StandardCharsets.ISO_8859_1).contains("StackMapTable")) {
            data[7] = 50;
        }
        return data;
    }

    /** Rewrites the support-library names of a class file's constant pool to AndroidX. */
    static byte[] jetify(String name, byte[] data) {
        // Classes that hold no support name, and the support library's own classes, are returned
        // without parsing.
        if (!new String(data, StandardCharsets.ISO_8859_1).contains("android/support/")
                || name.startsWith("android/support/")) {
            return data;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length + 256);
            DataOutputStream out = new DataOutputStream(bos);
            out.writeInt(in.readInt());
            out.writeShort(in.readUnsignedShort());
            out.writeShort(in.readUnsignedShort());
            int count = in.readUnsignedShort();
            out.writeShort(count);
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                out.writeByte(tag);
                switch (tag) {
                    case 1 -> {
                        // Class files store strings in modified UTF-8 with a two-byte length, the
                        // same form readUTF and writeUTF use, so unchanged strings round-trip byte
                        // for byte.
                        String s = in.readUTF();
                        for (String[] m : JETIFY) {
                            s = s.replace(m[0], m[1]);
                        }
                        out.writeUTF(s);
                    }
                    case 3, 4 -> out.writeInt(in.readInt());
                    case 5, 6 -> {
                        out.writeLong(in.readLong());
                        // Long and Double take two slots, so the unused second slot is skipped;
                        // without this the loop would read one entry past the pool.
                        i++;
                    }
                    // Class, String, MethodType, Module and Package hold one two-byte index, while
                    // tags 9 to 12, 17 and 18 hold two two-byte values, four bytes in all.
                    case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                    case 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                    case 15 -> {
                        out.writeByte(in.readUnsignedByte());
                        out.writeShort(in.readUnsignedShort());
                    }
                    default -> throw new IOException("constant tag " + tag);
                }
            }
            // The rest of the class refers to the pool only by index, and no entry moved, so it is
            // copied unchanged.
            out.write(in.readAllBytes());
            return bos.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(name, e);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) {
            return null;
        }
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    // ---- resources ----

    static final Pattern API = Pattern.compile("-v(\\d+)(?=-|$)");

    static void fixRes(Path res, Path out, String lib) throws Exception {
        // Cleared first, so files of a removed resource or of a skipped -vN folder don't survive
        // from an earlier run.
        deleteTree(out);
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        // All macros are gathered before any file is rewritten, so a reference resolves whichever
        // file sorts first. A name defined twice keeps the later definition in path order.
        for (Path f : files) {
            if (f.getParent().getFileName().toString().startsWith("values")) {
                String text = Files.readString(f);
                Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(text);
                while (m.find()) {
                    macros.put(m.group(1), m.group(2));
                }
            }
        }
        for (Path f : files) {
            String folder = f.getParent().getFileName().toString();
            Matcher api = API.matcher(folder);
            if (api.find() && Integer.parseInt(api.group(1)) > MAX_API) {
                continue;
            }
            Path target = out.resolve(folder).resolve(f.getFileName().toString());
            Files.createDirectories(target.getParent());
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, target);
                continue;
            }
            String text = Files.readString(f);
            for (Map.Entry<String, String> e : macros.entrySet()) {
                // A macro is replaced only where its reference fills an attribute value or an
                // element's whole text. For example, attr="@macro/x", with x defined as
                // @color/black, becomes attr="@color/black".
                text = text.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                    .replace(">@macro/" + e.getKey() + "<", ">" + e.getValue() + "<");
            }
            if (folder.startsWith("values")) {
                // Macro definitions are removed, <id name="a"/> becomes a typed item, and a dimen
                // such as 50% becomes a dimen item of format fraction.
                text = text.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "")
                    .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                if (text.contains("declare-styleable")) {
                    text = fixStyleables(text);
                }
            } else {
                // "@id/title" becomes "@+id/title", so linking creates the id where no file
                // declares it.
                text = text.replace("\"@id/", "\"@+id/");
                if (text.contains("aapt:attr")) {
                    text = extractInline(text, folder, target, out);
                }
            }
            Files.writeString(target, text);
        }
    }

    static DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder();
    }

    static String serialize(Document doc) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(w));
        return w.toString();
    }

    /** Drops format on android: attributes and attributes repeated within one styleable. */
    static String fixStyleables(String text) throws Exception {
        Document doc = builder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        NodeList styleables = doc.getElementsByTagName("declare-styleable");
        for (int i = 0; i < styleables.getLength(); i++) {
            Set<String> seen = new HashSet<>();
            List<Element> drop = new ArrayList<>();
            for (Node n = styleables.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element e && e.getTagName().equals("attr")) {
                    String name = e.getAttribute("name");
                    // The first attr of a name stays and later repeats are dropped. seen is per
                    // styleable, so one attr may still appear in two styleables.
                    if (!seen.add(name)) {
                        drop.add(e);
                    } else if (name.startsWith("android:")) {
                        e.removeAttribute("format");
                    }
                }
            }
            // Removal waits until the walk ends, since removing the current node would cut its
            // getNextSibling chain.
            drop.forEach(e -> e.getParentNode().removeChild(e));
        }
        return serialize(doc);
    }

    /** Moves each inline aapt:attr resource into a file of its own. */
    static String extractInline(String text, String folder, Path target, Path out) throws Exception {
        Document doc = builder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        String aaptNs = "http://schemas.android.com/aapt";
        String stem = target.getFileName().toString().replace(".xml", "");
        int n = 0;
        NodeList list;
        // The list is fetched anew after each extraction, which removes one aapt:attr, so the loop
        // ends. item 0 is the first one left in document order.
        while ((list = doc.getElementsByTagNameNS(aaptNs, "attr")).getLength() > 0) {
            Element attr = (Element) list.item(0);
            Element parent = (Element) attr.getParentNode();
            Element content = null;
            for (Node c = attr.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c instanceof Element e) {
                    content = e;
                }
            }
            String name = stem + "_inline_" + (n++);
            // && binds tighter than ||: objectAnimator always makes an animator, set makes one
            // only inside an anim folder, and anything else, a set in drawable included, makes a
            // drawable.
            String type = content.getTagName().equals("objectAnimator")
                || content.getTagName().equals("set") && folder.startsWith("anim") ? "animator" : "drawable";
            Document sub = builder().newDocument();
            Element copy = (Element) sub.importNode(content, true);
            // The copied element no longer sits under the root that declared the android prefix,
            // so its new root declares it.
            copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android",
                "http://schemas.android.com/apk/res/android");
            sub.appendChild(copy);
            Path subFile = out.resolve(type).resolve(name + ".xml");
            Files.createDirectories(subFile.getParent());
            Files.writeString(subFile, serialize(sub));
            String attrName = attr.getAttribute("name");
            parent.removeChild(attr);
            // The reference replaces the inline element: <aapt:attr name="android:drawable"> in
            // avd_x.xml becomes android:drawable="@drawable/avd_x_inline_0".
            parent.setAttribute(attrName, "@" + type + "/" + name);
        }
        return serialize(doc);
    }

    // ---- R classes ----

    static void writeLibraryR(Path appRTxt, Map<String, Path> libraries, Path gen) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(appRTxt)) {
            // The limit of 4 keeps an int[] value whole, so "int[] styleable Foo { 0x7f040001,
            // 0x7f040002 }" maps "styleable Foo" to a ready array initializer.
            String[] p = line.split(" ", 4);
            if (p.length == 4) {
                values.put(p[1] + " " + p[2], p[3]);
            }
        }
        for (Map.Entry<String, Path> lib : libraries.entrySet()) {
            // aapt already wrote the app's own R through -J.
            if (lib.getKey().equals("net.midemex")) {
                continue;
            }
            Map<String, StringBuilder> types = new TreeMap<>();
            Set<String> done = new HashSet<>();
            for (String line : Files.readAllLines(lib.getValue())) {
                String[] p = line.split(" ", 4);
                if (p.length < 3 || !done.add(p[1] + " " + p[2])) {
                    continue;
                }
                String v = values.get(p[1] + " " + p[2]);
                // A symbol missing from the app's R.txt, such as one from a folder that fixRes
                // skipped, gets no field, so every field holds a linked id.
                if (v == null) {
                    continue;
                }
                String field = p[0].equals("int[]")
                    ? "        public static int[] " + p[2] + " = " + v + ";\n"
                    : "        public static int " + p[2] + " = " + v + ";\n";
                types.computeIfAbsent(p[1], k -> new StringBuilder()).append(field);
            }
            StringBuilder src = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            types.forEach((type, fields) -> src.append("    public static final class ").append(type)
                .append(" {\n").append(fields).append("    }\n"));
            src.append("}\n");
            Path file = gen.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, src);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each child before its directory, since a child's path sorts after
            // its parent's, and Files.delete refuses directories that are not empty.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(p);
            }
        }
    }
}
