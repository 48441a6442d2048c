package com.fast.arabic.english.Model_wrd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The word list of res/raw/dict: one word a line, the most frequent first. It is read once and
 * shared.
 */
public class DictionaryModels {
    /**
     * The most completions one lookup returns.
     */
    private static final int MAX_COMPLETIONS = 5;
    private static DictionaryModels instance;
    private final List<String> words = new ArrayList<String>();

    private DictionaryModels(InputStream inputStream) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0) {
                    this.words.add(line);
                }
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the list from inputStream on the first call. Later calls return the same instance.
     */
    public static synchronized DictionaryModels getInstance(InputStream inputStream) {
        if (instance == null) {
            instance = new DictionaryModels(inputStream);
        }

        return instance;
    }

    /**
     * The words that start with prefix, in list order (most frequent first), at most
     * MAX_COMPLETIONS. A new list is returned on every call.
     */
    public List<String> complete(String prefix) {
        List<String> result = new ArrayList<String>();
        for (String word : this.words) {
            if (word.startsWith(prefix)) {
                result.add(word);
                if (result.size() == MAX_COMPLETIONS) {
                    break;
                }
            }
        }

        return result;
    }
}
