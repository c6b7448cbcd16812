#!/usr/bin/env python3
"""Writes the flat dependency list of pom.xml (between the DEPS markers) from the top-level
coordinates in tools/deps.txt. AndroidX POMs are written for Gradle (strict ranges, AARs without
<type>), so Maven's own transitive resolution fails on them: this walks the POM graph once, keeps
the highest version asked for each artifact, and writes every artifact with its real type and no
transitive dependencies. Run it again when tools/deps.txt changes."""
import re, sys, urllib.request, xml.etree.ElementTree as ET
REPO = "https://repo.maven.apache.org/maven2"
NS = "{http://maven.apache.org/POM/4.0.0}"
cache = {}

def fetch(url):
    if url not in cache:
        try:
            cache[url] = urllib.request.urlopen(url, timeout=60).read()
        except Exception:
            cache[url] = None
    return cache[url]

def exists(url):
    if url in cache: return cache[url] is not None
    try:
        urllib.request.urlopen(urllib.request.Request(url, method="HEAD"), timeout=60); return True
    except Exception:
        return False

def vkey(v):
    return [int(p) if p.isdigit() else p for p in re.split(r"[.\-]", v)]

def newer(a, b):
    try: return vkey(a) > vkey(b)
    except TypeError: return a > b

def pom(g, a, v):
    data = fetch(f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom")
    if data is None: sys.exit(f"no pom for {g}:{a}:{v}")
    return ET.fromstring(data)

def props(root, g, a, v):
    p = {"project.version": v, "project.groupId": g, "pom.version": v}
    for e in root.findall(f"{NS}properties/*"):
        p[e.tag.replace(NS, "")] = (e.text or "").strip()
    par = root.find(f"{NS}parent")
    if par is not None:
        pg, pa, pv = (par.find(NS + t).text for t in ("groupId", "artifactId", "version"))
        p.setdefault("project.parent.version", pv)
        pp = props(pom(pg, pa, pv), pg, pa, pv)
        for k, val in pp.items(): p.setdefault(k, val)
        for d in pom(pg, pa, pv).findall(f"{NS}dependencyManagement/{NS}dependencies/{NS}dependency"):
            pass
    return p

def managed(root, p):
    m = {}
    par = root.find(f"{NS}parent")
    if par is not None:
        pg, pa, pv = (par.find(NS + t).text for t in ("groupId", "artifactId", "version"))
        proot = pom(pg, pa, pv)
        m.update(managed(proot, props(proot, pg, pa, pv)))
    for d in root.findall(f"{NS}dependencyManagement/{NS}dependencies/{NS}dependency"):
        t = lambda n: sub(d.findtext(NS + n), p)
        if t("scope") == "import":
            bg, ba, bv = t("groupId"), t("artifactId"), t("version")
            broot = pom(bg, ba, bv); m.update(managed(broot, props(broot, bg, ba, bv)))
        else:
            m[(t("groupId"), t("artifactId"))] = t("version")
    return m

def sub(s, p):
    if s is None: return None
    for _ in range(5):
        s = re.sub(r"\$\{([^}]+)\}", lambda mm: p.get(mm.group(1), mm.group(0)), s)
    return s.strip()

def clean(v):
    v = v.strip("[]() ")
    return v.split(",")[0] or v.split(",")[-1]

best, kind, deps_of = {}, {}, {}

def visit(g, a, v):
    key = (g, a)
    v = PIN.get(key, v)
    if key in best and not newer(v, best[key]):
        return
    best[key] = v
    root = pom(g, a, v)
    p = props(root, g, a, v)
    m = managed(root, p)
    pk = root.findtext(f"{NS}packaging") or "jar"
    base = f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}"
    if pk in ("aar", "jar", "bundle"):
        if exists(base + ".aar"): kind[key] = "aar"
        elif exists(base + ".jar"): kind[key] = "jar"
        else: kind[key] = "pom"
    else:
        kind[key] = "jar" if exists(base + ".jar") else "pom"
    for d in root.findall(f"{NS}dependencies/{NS}dependency"):
        t = lambda n: sub(d.findtext(NS + n), p)
        if t("scope") in ("test", "provided", "system") or t("optional") == "true":
            continue
        dg, da = t("groupId"), t("artifactId")
        dv = t("version") or m.get((dg, da))
        if dv is None: sys.exit(f"no version for {dg}:{da} in {g}:{a}:{v}")
        if any(re.match(x, f"{dg}:{da}") for x in SKIP): continue
        visit(dg, da, clean(dv))

SKIP, PIN = [], {}
lines = [l.split("#")[0].strip() for l in open("tools/deps.txt")]
tops = []
for l in lines:
    if not l: continue
    if l.startswith("skip "): SKIP.append(l[5:]); continue
    if l.startswith("pin "):
        g, a, v = l[4:].split(":"); PIN[(g, a)] = v; continue
    scope = "compile"
    if " " in l: l, scope = l.split()
    tops.append((l.split(":"), scope))
for (g, a, v), scope in tops:
    if scope == "compile": visit(g, a, v)
test = {}
for (g, a, v), scope in tops:
    if scope != "compile":
        before = set(best)
        visit(g, a, v)
        for k in set(best) - before: test[k] = scope
out = []
for (g, a), v in sorted(best.items()):
    if kind[(g, a)] == "pom": continue
    scope = test.get((g, a))
    out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
               + (f"<type>aar</type>" if kind[(g, a)] == "aar" else "")
               + (f"<scope>{scope}</scope>" if scope else "")
               + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
text = open("pom.xml").read()
text = re.sub(r"(<!-- DEPS -->\n).*?(\s*<!-- /DEPS -->)", lambda mm: mm.group(1) + "\n".join(out) + mm.group(2), text, flags=re.S)
open("pom.xml", "w").write(text)
print(len(out), "dependencies")
