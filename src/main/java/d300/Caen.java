package d300;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * CAEN Rev.2 look-up for the CAEN field of the form: the classes and their titles are read once,
 * on first use, from caen.txt beside this class (one "code;title" a line).
 */
public class Caen {
  private static Map<String, String> _clase;

  /** "code - title" for a CAEN Rev.2 class; any other code (or null) comes back as given. */
  public static String cautaCaen(String cod) {
    if(cod == null) { return null; }
    String titlu = clase().get(cod);
    return titlu == null ? cod : cod + " - " + titlu;
  }

  /**
   * Synchronized, so concurrent first calls read caen.txt only once. _clase is set only after the
   * whole file is read.
   */
  private static synchronized Map<String, String> clase() {
    if(_clase == null) {
      Map<String, String> m = new HashMap<String, String>();
      try(BufferedReader in = new BufferedReader(new InputStreamReader(
          Caen.class.getResourceAsStream("caen.txt"), StandardCharsets.UTF_8))) {
        String linie;
        while((linie = in.readLine()) != null) {
          int i = linie.indexOf(';');
          // Lines with no ';' or an empty code are skipped. The title keeps any further ';', and a
          // repeated code keeps its last title.
          if(i > 0) { m.put(linie.substring(0, i), linie.substring(i + 1)); }
        }
      } catch(Exception e) {
        // A failed read leaves _clase null, so the next call tries the file again.
        throw new IllegalStateException("eroare citire caen.txt: " + e, e);
      }
      _clase = m;
    }
    return _clase;
  }
}
