// Prepares the AAR lists that build/ResPipe.java reads (output of dependency:build-classpath), in place:
//  - AARs still built against the support library (jetify=artifactId,...) are rewritten to AndroidX with the
//    served jetifier-processor (its jars on this program's class path) into out/, and listed from there;
//  - the stand-ins' resource folders under stubs/aar/<name>/ (AndroidManifest.xml, res/, R.txt, no classes) are
//    zipped into out/<name>.aar and appended, so their ids, colours and R classes come out of the one aapt pass.
// Run: java -cp <jetifier jars> build/AarPrep.java out=DIR stubAars=DIR jetify=a,b,c LIST_FILE...
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;

@SuppressWarnings("deprecation")
public class AarPrep {
  public static void main(String[] args) throws Exception {
    Path out = null, stubAars = null;
    Set<String> jetify = new HashSet<>();
    List<Path> lists = new ArrayList<>();
    for (String a : args) {
      if (a.startsWith("out=")) out = Paths.get(a.substring(4));
      else if (a.startsWith("stubAars=")) stubAars = Paths.get(a.substring(9));
      else if (a.startsWith("jetify=")) jetify.addAll(Arrays.asList(a.substring(7).split(",")));
      else lists.add(Paths.get(a));
    }
    Files.createDirectories(out);
    List<String> extra = new ArrayList<>();
    if (stubAars != null && Files.isDirectory(stubAars)) {
      try (Stream<Path> s = Files.list(stubAars)) {
        for (Path dir : s.filter(Files::isDirectory).sorted().collect(Collectors.toList())) {
          Path aar = out.resolve(dir.getFileName() + "-stub.aar");
          zip(dir, aar);
          extra.add(aar.toAbsolutePath().toString());
        }
      }
    }
    Processor processor = null;
    for (Path list : lists) {
      String text = new String(Files.readAllBytes(list)).trim();
      List<String> entries = new ArrayList<>();
      for (String e : text.isEmpty() ? new String[0] : text.split(File.pathSeparator)) {
        Path p = Paths.get(e);
        String artifact = p.getParent() == null ? "" : p.getParent().getParent().getFileName().toString();
        if (jetify.contains(artifact)) {
          Path target = out.resolve(p.getFileName());
          if (!Files.exists(target) || Files.getLastModifiedTime(target).compareTo(Files.getLastModifiedTime(p)) < 0) {
            if (processor == null) {
              processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                  false, false, true, false, true, null);
            }
            Files.deleteIfExists(target);
            processor.transform2(Set.of(new FileMapping(p.toFile(), target.toFile())), true, false);
            System.out.println("[AarPrep] jetified " + p.getFileName());
          }
          e = target.toAbsolutePath().toString();
        }
        entries.add(e);
      }
      entries.addAll(extra);
      Files.write(list, String.join(File.pathSeparator, entries).getBytes());
    }
  }

  static void zip(Path dir, Path aar) throws IOException {
    try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(aar.toFile()));
         Stream<Path> s = Files.walk(dir)) {
      for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
        z.putNextEntry(new ZipEntry(dir.relativize(f).toString().replace(File.separatorChar, '/')));
        z.write(Files.readAllBytes(f));
        z.closeEntry();
      }
    }
  }
}
