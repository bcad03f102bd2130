#!/usr/bin/env python3
"""Finds the source files that compile together now and writes the rest into pom.xml's compiler
excludes (between BEGIN/END excludes), a folder line where a whole folder stays out, else a file line.
Run after build/check.sh OUT (it reuses OUT's R and class path): build/excludes.py OUT"""
import os, re, subprocess, sys
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
out = sys.argv[1]
src = os.path.join(base, "src/main/java")
cp = open(os.path.join(base, "target/cp.txt")).read().strip() + ":" + os.path.join(base, "target/aar-classes")
allfiles = sorted(os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src) for f in fs if f.endswith(".java"))
extra = [os.path.join(d, f) for root in (os.path.join(base, "stubs"), os.path.join(out, "generated-sources/r"))
         for d, _, fs in os.walk(root) for f in fs if f.endswith(".java")]
keep = set(allfiles)
while True:
    with open(os.path.join(out, "ex-sources.txt"), "w") as fh:
        fh.write("\n".join([os.path.join(src, f) for f in sorted(keep)] + extra))
    r = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8", "-proc:none", "-d",
                        os.path.join(out, "ex-cls"), "-cp", cp, "@" + os.path.join(out, "ex-sources.txt")],
                       capture_output=True, text=True)
    bad = {os.path.relpath(m, src) for m in re.findall(r"^(/\S+\.java):\d+: error:", r.stderr, re.M)}
    stubbad = {b for b in bad if b.startswith("..")}
    if stubbad:
        print("errors outside src/main/java:", sorted(stubbad)[:10]); sys.exit(1)
    print(f"{len(keep)} kept, {len(bad)} failing", flush=True)
    if not bad:
        break
    keep -= bad
excl = set(allfiles) - keep
def dirs(f):
    parts = f.split("/")[:-1]
    return ["/".join(parts[:i]) for i in range(1, len(parts) + 1)]
full = set()
for d in {x for f in excl for x in dirs(f)}:
    if not any(f.startswith(d + "/") for f in keep):
        full.add(d)
lines = []
for f in sorted(excl):
    top = [d for d in dirs(f) if d in full]
    if top:
        line = f"<exclude>{top[0]}/**</exclude>"
    else:
        line = f"<exclude>{f}</exclude>"
    if line not in lines:
        lines.append(line)
pom = open(os.path.join(base, "pom.xml")).read()
pom = re.sub(r"(<!-- BEGIN excludes -->\n).*?(\s*<!-- END excludes -->)",
             lambda m: m.group(1) + "".join(" " * 12 + l + "\n" for l in lines).rstrip("\n") + m.group(2), pom, flags=re.S)
open(os.path.join(base, "pom.xml"), "w").write(pom)
print(f"{len(keep)} of {len(allfiles)} files in the build; {len(lines)} exclude lines")
