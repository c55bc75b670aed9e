// Stand-in for the game's server, which is not rebuilt here: it answers on 127.0.0.1 the three
// requests that net/ServerClient makes, building each level from the word list of its language
// (words_es.txt and words_en.txt beside this file).
// Run from the project's root: java [-Dversion=N] stubs/server/GameServer.java [port]
// The port is 4567 unless given; the version reported is 2 unless -Dversion gives another.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameServer {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzñ";
    private static final int[] VALUES = {1, 3, 3, 2, 1, 4, 2, 4, 1, 8, 5, 1, 3, 1, 1, 3, 10, 1, 1, 1, 1, 4, 4, 8, 4, 10, 8};
    private static final int MAX_SQUARES = 8;
    private static final int MAX_WORDS_OK = 6;

    private final Map<String, List<String>> words = new HashMap<>();
    private final int version;
    private final Random random = new Random();

    GameServer(String wordsDir, int version) throws IOException {
        for (String lang : new String[] {"es", "en"}) {
            List<String> list = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get(wordsDir, "words_" + lang + ".txt"))) {
                if (!line.trim().isEmpty()) {
                    list.add(line.trim().toLowerCase());
                }
            }
            words.put(lang, list);
        }
        this.version = version;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 4567;
        GameServer game = new GameServer(System.getProperty("words.dir", "stubs/server"), Integer.getInteger("version", 2));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", game::handle);
        server.start();
        System.out.println("Game server stand-in on 127.0.0.1:" + port + ", version " + game.version);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The request line is read as ISO-8859-1: its bytes are taken back as UTF-8, as the app sends them.
        String rawPath = new String(exchange.getRequestURI().getRawPath().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        String[] parts = URLDecoder.decode(rawPath, "UTF-8").split("/");
        int code = 404;
        String body = "{}";
        try {
            List<String> list = words.get(parts[parts.length - 1]);
            if (list != null && "lang".equals(parts[parts.length - 2])) {
                if (parts.length == 8 && "getGameInfinity".equals(parts[1])) {
                    body = level(list, Integer.parseInt(parts[3]), Integer.parseInt(parts[5]));
                    code = 200;
                } else if (parts.length == 8 && "checkWord".equals(parts[1])) {
                    code = list.contains(parts[3].toLowerCase()) ? 200 : 404;
                } else if (parts.length == 6 && "checkVersionInfinity".equals(parts[1])) {
                    body = "{\"version\": " + version + "}";
                    code = 200;
                }
            }
        } catch (NumberFormatException e) {
            code = 400;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * One level from a word of the list, longer at higher difficulty: its letters shuffled are
     * the tiles, one square per letter, and the list's words those letters make are the valid
     * words. The goals are set so that the first valid word meets them.
     */
    String level(List<String> list, int difficulty, int type) {
        int minLength = Math.min(3 + difficulty, MAX_SQUARES - 2);
        List<String> bases = new ArrayList<>();
        for (String word : list) {
            if (word.length() >= minLength && word.length() <= minLength + 2) {
                bases.add(word);
            }
        }
        String base = bases.get(random.nextInt(bases.size()));
        List<Character> letters = new ArrayList<>();
        for (char c : base.toCharArray()) {
            letters.add(c);
        }
        Collections.shuffle(letters, random);
        int[] plus = new int[letters.size()];
        for (int i = 0; i < plus.length; i++) {
            plus[i] = random.nextInt(3) == 0 ? 2 + random.nextInt(3) : 1;
        }
        List<String> wordsOK = new ArrayList<>();
        wordsOK.add(base);
        for (String word : list) {
            if (wordsOK.size() < MAX_WORDS_OK && !word.equals(base) && canMake(word, base)) {
                wordsOK.add(word);
            }
        }
        StringBuilder json = new StringBuilder("{\"_id\": {\"$oid\": \"");
        json.append(String.format("%024x", random.nextLong() & Long.MAX_VALUE)).append("\"}");
        json.append(", \"type\": ").append(type).append(", \"background\": 1");
        json.append(", \"adsProvider\": ").append(1 + random.nextInt(2));
        json.append(", \"maxTime\": ").append(90 - 15 * difficulty).append(", \"difficulty\": ").append(difficulty);
        json.append(", \"characters\": ").append(strings(letters));
        json.append(", \"wordsOK\": ").append(strings(wordsOK)).append(", \"board\": [");
        for (int i = 0; i < plus.length; i++) {
            json.append(i > 0 ? ", " : "").append("{\"position\": ").append(i).append(", \"plusValue\": ").append(plus[i]).append("}");
        }
        json.append("], \"minPoints\": ").append(Math.max(1, points(base, plus) / 2));
        json.append(", \"minCharacters\": ").append(Math.max(3, base.length() - 1));
        json.append(", \"clue\": \"").append(shuffled(base)).append("\"");
        json.append(", \"requiredCharacters\": [\"").append(base.charAt(0)).append("\"]}");
        return json.toString();
    }

    private static boolean canMake(String word, String letters) {
        StringBuilder left = new StringBuilder(letters);
        for (char c : word.toCharArray()) {
            int i = left.indexOf(String.valueOf(c));
            if (i < 0) {
                return false;
            }
            left.deleteCharAt(i);
        }
        return true;
    }

    private static int points(String word, int[] plus) {
        int total = 0;
        for (int i = 0; i < word.length(); i++) {
            total += VALUES[LETTERS.indexOf(word.charAt(i))] * plus[i];
        }
        return total;
    }

    private String shuffled(String word) {
        List<String> letters = new ArrayList<>(List.of(word.split("")));
        Collections.shuffle(letters, random);
        return String.join("", letters);
    }

    private static String strings(List<?> items) {
        StringBuilder json = new StringBuilder("[");
        for (Object item : items) {
            json.append(json.length() > 1 ? ", " : "").append('"').append(item).append('"');
        }
        return json.append(']').toString();
    }
}
