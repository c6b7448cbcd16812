#!/usr/bin/env python3
"""Prints the first commit's source files that sources.txt leaves out, one line per folder,
for the README's list (python3 tools/not-built.py). A piece merged into its class and deleted
(A.2.kt) is not listed."""
import collections, glob, os, subprocess
first = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True, text=True).stdout.split()[-1]
files = subprocess.run(["git", "ls-tree", "-r", "--name-only", first, "src/main/java"], capture_output=True, text=True).stdout.split()
chosen = set()
for line in open("sources.txt"):
    line = line.split("#")[0].strip()
    if not line: continue
    hits = {p for p in glob.glob(os.path.join("src/main/java", line.lstrip("!")), recursive=True)}
    chosen = chosen - hits if line.startswith("!") else chosen | hits
by_dir = collections.defaultdict(list)
for f in files:
    if f not in chosen and os.path.exists(f):
        by_dir[os.path.dirname(f)[len("src/main/java/"):] or "."].append(os.path.basename(f))
for d in sorted(by_dir):
    print(f"- `{d}/`: " + ", ".join(sorted(by_dir[d])))
