// Stand-in for the video providers' servers: the catalogue (stubs/server/catalogue.csv) that
// standin.ProviderServer answers from, with the filtering and ordering the providers' APIs do.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalogue {

    static final class Video {
        String provider, id, channelId, published, title;
        int seconds;
        long views;
        List<String> charts;
    }

    final Map<String, String> channels = new LinkedHashMap<>();
    final List<Video> videos = new ArrayList<>();
    String version, packageName;

    Catalogue(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String[] f = line.split(",", line.startsWith("video,") ? 9 : 3);
            if (f[0].equals("version")) {
                version = f[1];
                packageName = f[2];
            } else if (f[0].equals("channel")) {
                channels.put(f[1], f[2]);
            } else if (f[0].equals("video")) {
                Video v = new Video();
                v.provider = f[1];
                v.id = f[2];
                v.channelId = f[3];
                v.seconds = Integer.parseInt(f[4]);
                v.views = Long.parseLong(f[5]);
                v.published = f[6];
                v.charts = Arrays.asList(f[7].split(" "));
                v.title = f[8];
                videos.add(v);
            }
        }
    }

    Video find(String provider, String id) {
        for (Video v : videos) {
            if (v.provider.equals(provider) && v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    /** Videos of a provider; q, channelId and chart (a country, or "" for every chart) filter when not null. */
    List<Video> select(String provider, String q, String channelId, String chart) {
        List<Video> out = new ArrayList<>();
        for (Video v : videos) {
            if (v.provider.equals(provider) && (q == null || matchAt(v.title, q) >= 0)
                    && (channelId == null || v.channelId.equals(channelId))
                    && (chart == null || (chart.isEmpty() ? !v.charts.get(0).isEmpty()
                            : v.charts.contains(chart.toUpperCase(Locale.ROOT))))) {
                out.add(v);
            }
        }
        return out;
    }

    /** Where the query's first word stands in the title when every word (split on spaces and punctuation) does, else -1. */
    static int matchAt(String title, String q) {
        String t = title.toLowerCase(Locale.ROOT);
        int first = -1;
        for (String word : q.toLowerCase(Locale.ROOT).split("[\\s\\p{Punct}]+")) {
            int at = t.indexOf(word);
            if (at < 0) {
                return -1;
            }
            first = first < 0 && !word.isEmpty() ? at : first;
        }
        return Math.max(first, 0);
    }

    /** Orders by the providers' sort words; anything unknown is relevance. */
    static List<Video> sort(List<Video> list, String order, String q) {
        Comparator<Video> byViews = Comparator.comparingLong((Video v) -> v.views).reversed();
        Comparator<Video> c;
        switch (order == null ? "" : order) {
            case "date": case "newest": case "recent":
                c = Comparator.comparing((Video v) -> v.published).reversed();
                break;
            case "oldest": case "old":
                c = Comparator.comparing((Video v) -> v.published);
                break;
            case "viewCount": case "most_played": case "visited":
                c = byViews;
                break;
            case "title":
                c = Comparator.comparing((Video v) -> v.title.toLowerCase(Locale.ROOT));
                break;
            default:
                c = q == null || q.isEmpty() ? byViews
                        : Comparator.comparingInt((Video v) -> matchAt(v.title, q)).thenComparing(byViews);
        }
        list.sort(c);
        return list;
    }
}
