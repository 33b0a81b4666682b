# Turns R.java into aapt2's --stable-ids list, so that the built resources carry R.java's numbers.
/public static final class [a-z]+ \{/ { match($0, /class [a-z]+/); t = substr($0, RSTART + 6, RLENGTH - 6); next }
t != "" && t != "styleable" && /public static final int [A-Za-z0-9_]+ *= *(0x[0-9a-fA-F]+|[0-9]+);/ {
  s = $0; sub(/.*int /, "", s); sub(/;.*/, "", s); split(s, a, / *= */); v = a[2]
  if (v !~ /^0x/) v = sprintf("0x%08x", v + 0)
  print PKG ":" t "/" a[1] " = " v
}
