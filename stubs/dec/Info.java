// Stand-in for the host program's dec.Info, which can't be had here: the declaration's data as the
// host hands it to a PDF module. Only the members that d300 and the example use.
package dec;

import java.util.HashMap;
import java.util.Map;

public class Info {
  public String _cif;
  public String _denumire;
  public String _adresa;
  public String _telefon;
  public String _fax;
  public String _mail;
  public String _an;
  public String _luna;
  public String _sumaControl;
  public String _numeDeclar;
  public String _prenumeDeclar;
  public String _functieDeclar;
  public String _version;

  private Map<String, String> _values = new HashMap<String, String>();

  /** The value stored under key, or null where there is none. */
  public String getValue(String key) {
    return _values.get(key);
  }

  public void setValue(String key, String value) {
    _values.put(key, value);
  }
}
