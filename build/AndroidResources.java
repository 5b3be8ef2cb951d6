// Build helper of this project (run by exec-maven-plugin, JDK single-file launch): puts the classes of
// every AAR dependency on the class path and links the app's resources with the libraries' through
// Debian's aapt v1 into R.java and a resources APK that Robolectric loads.
// Args: aars.txt, app res dir, manifest, framework-res.apk, work dir, R source dir, resources APK,
//       main classes dir, test classes dir.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    public static void main(String[] a) throws Exception {
        // Arguments are read by position only, with no count check; a[3], the framework-res.apk,
        // goes straight to aapt as -I.
        Path list = Path.of(a[0]), appRes = Path.of(a[1]), manifest = Path.of(a[2]), work = Path.of(a[4]);
        Path rDir = Path.of(a[5]), apk = Path.of(a[6]), classes = Path.of(a[7]), testClasses = Path.of(a[8]);
        Path stamp = work.resolve("stamp");
        // The key joins the full text of the AAR list, the app res tree's newest time plus its
        // entry count, and the manifest's modification time, so a change to any of them reruns
        // aapt.
        String key = Files.readString(list) + newest(appRes) + Files.getLastModifiedTime(manifest).toMillis();
        // The stamp is written only after aapt succeeds, so a failed run or a deleted resources
        // APK repeats the work.
        if (Files.exists(stamp) && Files.readString(stamp).equals(key) && Files.exists(apk)) return;
        // The app res dir is the first -S, ahead of every library dir added below;
        // --auto-add-overlay lets those later dirs add resources the earlier ones lack, and -m
        // makes the package folders under -J for R.java.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", manifest.toString(), "-I", a[3], "-J", rDir.toString(), "-F", apk.toString(), "-S", appRes.toString()));
        List<String> packages = new ArrayList<>();
        // Group 1 is the word after the version, taken as the scope, and group 2 the absolute AAR
        // path; e.g. "g:lib:aar:1.0:test:/m2/lib-1.0.aar" gives "test" and "/m2/lib-1.0.aar".
        Pattern line = Pattern.compile(":aar:[^:]+:(\\w+):(/\\S+\\.aar)");
        for (String l : Files.readAllLines(list)) {
            Matcher m = line.matcher(l);
            // Lines without an AAR artifact, such as plain jars or headers, are skipped.
            if (!m.find()) continue;
            Path aar = Path.of(m.group(2));
            Path dir = work.resolve(aar.getFileName().toString());
            unzip(aar, dir);
            // Test-scope AAR classes go to the test classes dir and every other scope to the main
            // classes dir.
            Path target = m.group(1).equals("test") ? testClasses : classes;
            for (Path jar : jars(dir)) unzip(jar, target);
            Path res = dir.resolve("res");
            // Only non-test AARs that have a res folder are rewritten and linked.
            if (!m.group(1).equals("test") && Files.isDirectory(res)) {
                rewrite(res);
                cmd.add("-S");
                cmd.add(res.toString());
                Path rTxt = dir.resolve("R.txt");
                // A library gets its own R class, under its manifest package, only when its R.txt
                // exists and is non-empty.
                if (Files.exists(rTxt) && Files.size(rTxt) > 0) packages.add(packageOf(dir.resolve("AndroidManifest.xml")));
            }
        }
        // Packages are joined with colons, e.g. "a.b:c.d".
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Files.createDirectories(rDir);
        // inheritIO sends aapt's output and errors to the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Files.writeString(stamp, key);
    }

    /**
     * Returns the highest modification time over the dir and all its descendants, plus their
     * count, so an added or removed file changes the value; e.g. a newest time of 5000 over 12
     * entries gives 5012.
     */
    static long newest(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            List<Path> all = s.collect(Collectors.toList());
            return all.stream().mapToLong(f -> f.toFile().lastModified()).max().orElse(0) + all.size();
        }
    }

    /**
     * Lists classes.jar first, then every .jar directly under libs; the result is empty when
     * neither exists.
     */
    static List<Path> jars(Path dir) throws IOException {
        List<Path> out = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) out.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).forEach(out::add); }
        return out;
    }

    /**
     * Entries whose normalized path leaves the target, directory entries and anything under
     * META-INF/ are skipped; other files overwrite earlier copies, so a later jar replaces a class
     * of the same name.
     */
    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path f = to.resolve(e.getName()).normalize();
                if (!f.startsWith(to) || e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Takes the first package="..." in the manifest text and throws when there is none.
     */
    static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /** Rewrites the library resource syntax that aapt v1 rejects, and drops folders for API 30 and up. */
    static void rewrite(Path res) throws IOException {
        // Works in two passes: the first deletes files in -v30-and-up folders and collects every
        // macro definition from the remaining XML, and the second substitutes and rewrites.
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        // Matched anywhere in the folder name, e.g. "values-v31" is dropped while
        // "values-night-v29" is kept.
        Pattern qualified = Pattern.compile("-v(\\d+)");
        Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        // Loops over a copy because matching files are removed from the list inside the loop.
        for (Path f : new ArrayList<>(files)) {
            Matcher q = qualified.matcher(f.getParent().getFileName().toString());
            if (q.find() && Integer.parseInt(q.group(1)) >= 30) { Files.delete(f); files.remove(f); continue; }
            if (!f.toString().endsWith(".xml")) continue;
            // Definitions from all files are gathered before any substitution, so references
            // across files resolve; a later definition of the same name replaces an earlier one.
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            if (!f.toString().endsWith(".xml")) continue;
            String s = Files.readString(f), t = s;
            t = macro.matcher(t).replaceAll("");
            // Up to five rounds resolve macros that point to other macros, e.g. a→@macro/b and
            // b→4dp turn into 4dp in round two; unknown names keep their text.
            for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
                Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(t);
                // quoteReplacement keeps $ and \ in macro values literal.
                t = m.replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            }
            t = t.replaceAll("<id name=", "<item type=\"id\" name=").replaceAll("</id>", "</item>");
            t = t.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
            // Strips any format attribute from each attr tag whose name starts with "android:".
            t = Pattern.compile("<attr [^>]*name=\"android:[^>]*>").matcher(t)
                    .replaceAll(r -> Matcher.quoteReplacement(r.group().replaceAll("\\s*format=\"[^\"]*\"", "")));
            // A dimen whose value ends in %, e.g. <dimen name="x">50%</dimen>, becomes <item
            // type="dimen" name="x">50%</item>.
            t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
            // Turns every quoted "@id/ reference into "@+id/, which creates the id when no file
            // declares it.
            t = t.replace("\"@id/", "\"@+id/");
            // Only changed files are written back.
            if (!t.equals(s)) Files.writeString(f, t);
        }
    }
}
