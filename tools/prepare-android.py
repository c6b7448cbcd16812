#!/usr/bin/env python3
"""Build step before the compilers (pom.xml runs it in generate-sources):
- links the files named in sources.txt into target/selected-src (only they are compiled);
- unzips each AAR's classes (Maven puts no AAR on a class path) into target/classes, or
  target/test-classes for test-only AARs;
- runs Debian's aapt over src/main/res and every AAR's res: R for the app and each library
  package, and target/resources.ap_ for Robolectric (test_config.properties points at it);
- writes BuildConfig."""
import glob, os, re, shutil, subprocess, sys, zipfile
version = sys.argv[1] if len(sys.argv) > 1 else "1.0.0"
T = "target"
APP = "net.quaritor.talrovex"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

def rm(p):
    if os.path.islink(p) or os.path.isfile(p): os.remove(p)
    elif os.path.isdir(p): shutil.rmtree(p)

# 1. the source list
rm(f"{T}/selected-src")
chosen = set()
for line in open("sources.txt"):
    line = line.split("#")[0].strip()
    if not line: continue
    neg = line.startswith("!")
    pat = os.path.join("src/main/java", line.lstrip("!"))
    hits = [p for p in glob.glob(pat, recursive=True) if os.path.isfile(p)]
    if not hits and not neg: sys.exit(f"sources.txt: nothing matches {line}")
    chosen = chosen - set(hits) if neg else chosen | set(hits)
for p in sorted(chosen):
    dst = os.path.join(T, "selected-src", os.path.relpath(p, "src/main/java"))
    os.makedirs(os.path.dirname(dst), exist_ok=True)
    os.symlink(os.path.abspath(p), dst)
print(f"prepare-android: {len(chosen)} source files")

# 2. AAR classes
def aars(name):
    f = f"{T}/{name}"
    return [p for p in open(f).read().strip().split(os.pathsep) if p] if os.path.exists(f) else []
main = aars("aars-main.txt")
test = [a for a in aars("aars-test.txt") if a not in main]

def unpack(aar, out):
    with zipfile.ZipFile(aar) as z:
        for n in z.namelist():
            if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                with z.open(n) as jf, zipfile.ZipFile(jf) as j:
                    for e in j.namelist():
                        if e.endswith(".class") or (not e.endswith("/") and not e.startswith("META-INF/")):
                            if e.endswith("module-info.class"): continue
                            j.extract(e, out)
                        elif e.startswith("META-INF/") and e.endswith(".kotlin_module"):
                            j.extract(e, out)

stamp = f"{T}/aars.stamp"
key = "\n".join(main + ["--"] + test)
if not (os.path.exists(stamp) and open(stamp).read() == key):
    for a in main: unpack(a, f"{T}/classes")
    for a in test: unpack(a, f"{T}/test-classes")
    open(stamp, "w").write(key)

# 3. resources
rm(f"{T}/aar-res")
res_dirs, packages = [], []
for i, a in enumerate(main + test):
    with zipfile.ZipFile(a) as z:
        names = z.namelist()
        m = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml"))
        pkg = m.group(1).decode() if m else None
        if pkg and pkg not in packages and pkg != APP: packages.append(pkg)
        resn = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if not resn: continue
        d = f"{T}/aar-res/{i}"
        for n in resn: z.extract(n, d)
        res_dirs.append(f"{d}/res")

def fix_values(bad):
    for f in glob.glob(f"{T}/aar-res/*/res/**/*.xml", recursive=True):
        s = open(f, encoding="utf-8").read()
        t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        # aapt (unlike aapt2) wants an id declared before an attribute names it, and a styleable
        # may not give the framework's attributes a format of its own (Material, ConstraintLayout)
        t = re.sub(r'="@id/', '="@+id/', t)
        t = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', t)
        for b in bad:
            t = re.sub(rf'<attr\s+name="android:{b}"\s*/>', "", t)
            t = re.sub(rf'<item\s+name="android:{b}"[^>]*>[^<]*</item>', "", t)
            t = re.sub(rf'\s+android:{b}="[^"]*"', "", t)
        if t != s: open(f, "w", encoding="utf-8").write(t)

os.makedirs(f"{T}/generated-sources/r", exist_ok=True)
bad = {"lStar"}
# aapt knows API 29's foreground service types only; it gets the manifest without the newer ones
# (Robolectric reads the manifest as written).
manifest = open("src/main/AndroidManifest.xml", encoding="utf-8").read()
manifest = re.sub(r'(foregroundServiceType="[^"]*)', lambda m: re.sub(r'\|?\b(specialUse|shortService|systemExempted|health|remoteMessaging|mediaProcessing|camera|microphone)\b', "", m.group(1)).replace('="|', '="'), manifest)
os.makedirs(f"{T}/aapt-manifest", exist_ok=True)
open(f"{T}/aapt-manifest/AndroidManifest.xml", "w", encoding="utf-8").write(manifest)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", f"{T}/aapt-manifest/AndroidManifest.xml",
       "-I", FRAMEWORK, "-S", "src/main/res"]
for d in res_dirs: cmd += ["-S", d]
if os.path.isdir("src/main/assets"): cmd += ["-A", "src/main/assets"]
if packages: cmd += ["--extra-packages", ":".join(packages)]
cmd += ["-J", f"{T}/generated-sources/r", "--output-text-symbols", T, "-F", f"{T}/resources.ap_"]
for attempt in range(10):
    fix_values(bad)
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode == 0: break
    more = set(re.findall(r"No resource identifier found for attribute '(\w+)' in package 'android'", r.stderr))
    more |= set(re.findall(r"Error: No resource found that matches the given name: attr 'android:(\w+)'", r.stderr))
    if not more - bad: sys.exit("aapt failed:\n" + r.stderr[-4000:])
    bad |= more
else:
    sys.exit("aapt failed:\n" + r.stderr[-4000:])

# aapt's framework (API 29) has no android:lStar (API 31), which androidx.core's color-state-list
# inflater reads through R.styleable.ColorStateListItem_android_lStar: give the R classes the
# framework's id for it (android.R.attr.lStar) in its sorted place.
for f in glob.glob(f"{T}/generated-sources/r/**/R.java", recursive=True):
    s = open(f, encoding="utf-8").read()
    t = re.sub(r'(int\[\] ColorStateListItem = \{\s*0x010101a5, 0x0101031f), (0x7f\w+, 0x7f\w+\s*\};)',
               r'\1, 0x01010647, \2\n        public static final int ColorStateListItem_android_lStar = 2;', s)
    if t != s:
        t = t.replace("ColorStateListItem_alpha = 2;", "ColorStateListItem_alpha = 3;")
        t = t.replace("ColorStateListItem_lStar = 3;", "ColorStateListItem_lStar = 4;")
        open(f, "w", encoding="utf-8").write(t)

# 4. BuildConfig, and where Robolectric finds the resources
bc = f"{T}/generated-sources/r/{APP.replace('.', '/')}/BuildConfig.java"
with open(bc, "w") as f:
    f.write(f"""package {APP};

public final class BuildConfig {{
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "{APP}";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "{version}";
}}
""")
os.makedirs(f"{T}/tmp", exist_ok=True)  # java.io.tmpdir of the tests (pom.xml)
cfg = f"{T}/test-classes/com/android/tools"
os.makedirs(cfg, exist_ok=True)
with open(f"{cfg}/test_config.properties", "w") as f:
    f.write(f"android_resource_apk={os.path.abspath(T)}/resources.ap_\n"
            f"android_merged_manifest={os.path.abspath('src/main/AndroidManifest.xml')}\n"
            f"android_custom_package={APP}\n")
