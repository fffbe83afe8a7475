/*
 * Reads R.java into a map from type/field to number, walks the res tree to collect each defined
 * resource under its res/ name and the R field name it turns into, then writes public.xml from
 * both maps. Files outside values/ define one resource each, named by their folder type and file
 * stem. Files in values/ define one resource per matching tag. Any file can introduce ids through
 * @+id/. Ids are written first as id items, then one public entry per resource whose R field has a
 * number, in sorted key order; resources that R.java lacks are left out.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step run before aapt: writes a values/public.xml that pins every resource defined in
 * res/ to the number the committed R.java gives it, and declares each id that a layout makes
 * with "@+id/" so that aapt accepts it as public.
 * Usage: java build/PublicXml.java R.java resDir out/public.xml
 */
public class PublicXml {
    static final Pattern FIELD = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");
    static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");
    static final Pattern VALUE = Pattern.compile("<(string|color|dimen|style|attr|bool|integer|item|string-array|integer-array|array|plurals|declare-styleable)\\b([^>]*)>");
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
    static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

    public static void main(String[] args) throws IOException {
        Map<String, Long> numbers = new TreeMap<>();
        String type = null;
        // The last nested class name seen sets the type of every field below it, so a field before
        // any class line is ignored.
        for (String line : Files.readAllLines(Path.of(args[0]), StandardCharsets.UTF_8)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) type = c.group(1);
            Matcher f = FIELD.matcher(line);
            if (type != null && f.find()) numbers.put(type + "/" + f.group(1), Long.decode(f.group(2)));
        }

        // type/name as in res/ -> the R field it becomes
        Map<String, String> defined = new TreeMap<>();
        // Maps an id name to whether it must be declared: true for ids that only appear as @+id/,
        // false for ids defined in values/.
        Map<String, Boolean> newIds = new TreeMap<>();
        try (Stream<Path> files = Files.walk(Path.of(args[1]))) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Qualifiers are cut from the folder name, e.g. drawable-hdpi gives drawable, and
                // everything from the first dot is cut from the file name, so icon.9.png gives
                // icon.
                String dir = file.getParent().getFileName().toString().split("-")[0];
                String name = file.getFileName().toString().replaceFirst("\\..*$", "");
                // ISO-8859-1 maps every byte to a char, so decoding never fails on any file, and
                // the ASCII patterns still match.
                String text = Files.readString(file, StandardCharsets.ISO_8859_1);
                if (!dir.equals("values")) {
                    defined.put(dir + "/" + name, name);
                } else {
                    Matcher v = VALUE.matcher(text);
                    while (v.find()) {
                        Matcher n = NAME.matcher(v.group(2));
                        if (!n.find()) continue;
                        String kind = v.group(1);
                        if (kind.equals("item")) {
                            Matcher t = TYPE.matcher(v.group(2));
                            if (!t.find()) continue;
                            kind = t.group(1);
                        } else if (kind.endsWith("array")) {
                            kind = "array";
                        }
                        if (kind.equals("declare-styleable") || n.group(1).startsWith("android:")) continue;
                        // Dots become underscores only in the R field name, e.g. style/Theme.App
                        // is looked up as style/Theme_App but written with its dotted name.
                        defined.put(kind + "/" + n.group(1), n.group(1).replace('.', '_'));
                        // put overwrites a true left by an earlier layout, and the putIfAbsent
                        // below never overrides a false, so an id defined in values/ is never
                        // emitted as an item, whatever the walk order.
                        if (kind.equals("id")) newIds.put(n.group(1), false);
                    }
                }
                Matcher id = NEW_ID.matcher(text);
                while (id.find()) newIds.putIfAbsent(id.group(1), true);
            }
        }
        // Each collected id also gets a public entry when R.java numbers it.
        for (String id : newIds.keySet()) defined.putIfAbsent("id/" + id, id);

        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Boolean> id : newIds.entrySet()) {
            if (id.getValue()) out.append("    <item type=\"id\" name=\"").append(id.getKey()).append("\"/>\n");
        }
        for (Map.Entry<String, String> res : defined.entrySet()) {
            String kind = res.getKey().substring(0, res.getKey().indexOf('/'));
            Long number = numbers.get(kind + "/" + res.getValue());
            if (number == null) continue;
            // %08x pads the number to eight hex digits, e.g. 2130771968 is written 0x7f010000.
            out.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n",
                    kind, res.getKey().substring(kind.length() + 1), number));
        }
        Files.writeString(Path.of(args[2]), out.append("</resources>\n"));
    }
}
