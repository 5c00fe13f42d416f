// Run as a single-file Java program (JDK 17):  java build/Stage.java README.md src/main/java target/staged-src [section]
// Copies the sources into the folder that kotlinc and javac compile, leaving out the files named
// in the README's section (default "Not yet built"; lines "- `path`", relative to the source folder;
// a path ending in "/" names a whole folder). The list only shrinks as parts come into the build.
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

public class Stage {
    public static void main(String[] args) throws IOException {
        Path readme = Path.of(args[0]), src = Path.of(args[1]), out = Path.of(args[2]);
        String section = "## " + (args.length > 3 ? args[3] : "Not yet built");
        List<String> skip = new ArrayList<>();
        boolean in = false;
        Pattern item = Pattern.compile("^- `([^`]+)`");
        for (String line : Files.readAllLines(readme)) {
            if (line.startsWith("## ")) in = line.trim().equals(section);
            Matcher m = item.matcher(line);
            if (in && m.find()) skip.add(m.group(1));
        }
        if (Files.exists(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
            }
        }
        int copied = 0, left = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(p).toString().replace('\\', '/');
                if (skip.stream().anyMatch(e -> e.endsWith("/") ? rel.startsWith(e) : rel.equals(e))) { left++; continue; }
                Path to = out.resolve(rel);
                Files.createDirectories(to.getParent());
                Files.copy(p, to);
                copied++;
            }
        }
        System.out.println("Stage: " + copied + " files staged, " + left + " not yet built (" + skip.size() + " list entries)");
    }
}
