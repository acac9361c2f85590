#!/usr/bin/env python3
"""Rewrites the copies of the AARs' res/ that Debian's aapt reads (it links against the API 29 framework
and none of aapt2's additions): folders for API 30 and up are dropped, <id name="x"/> becomes
<item type="id" name="x"/>, @macro/x references take the macro's value, @id/x in layouts becomes @+id/x
(aapt reads a file in order), a styleable's repeated attribute is kept once
(without a format of its own), a fraction or unitless dimen is written as an item, and uses of framework
attributes that API 29 lacks are left out; a styleable's entry for such an attribute becomes a local attribute
named android_<name>, so the library's R keeps its <Styleable>_android_<name> index (never set, as the
attribute's uses are left out)."""
import os, re, shutil, sys

root = sys.argv[1]
known = set(open(os.path.join(root, "framework-attrs.txt")).read().split())
unknown_attr = lambda name: name not in known

def newer_than_29(folder):
    return any(re.fullmatch(r"v(\d+)", q) and int(q[1:]) > 29 for q in folder.split("-")[1:])

compat_attrs = set()
macros = {}
for dirpath, _, files in os.walk(root):
    for f in files:
        if f.endswith(".xml") and os.path.basename(dirpath).startswith("values"):
            for name, value in re.findall(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>",
                                          open(os.path.join(dirpath, f), encoding="utf-8").read(), re.S):
                macros[name] = value.strip()

def expand_macros(text):
    for _ in range(5):
        text = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], text)
    return text

def dedupe_styleable(m):
    seen, out = set(), []
    for line in m.group(0).split("\n"):
        a = re.search(r"<attr\s+name=\"(android:\w+)\"\s*/>", line)
        if a and a.group(1) in seen:
            continue
        if a:
            seen.add(a.group(1))
        out.append(line)
    return "\n".join(out)

def fix_values(text):
    text = re.sub(r"<attr\s+format=\"\w+\"\s+name=\"(android:\w+)\"", r'<attr name="\1"', text)
    text = re.sub(r"<dimen\s+name=\"(\w+)\">([\d.]+%)</dimen>", r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r"<dimen\s+name=\"(\w+)\">(-?[\d.]+)</dimen>", r'<item name="\1" type="dimen" format="float">\2</item>', text)
    text = re.sub(r"<declare-styleable\b.*?</declare-styleable>", dedupe_styleable, text, flags=re.S)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<macro\b.*?</macro>", "", text, flags=re.S)
    text = re.sub(r"<item\s+name=\"android:(\w+)\"[^>]*?(/>|>.*?</item>)",
                  lambda m: "" if unknown_attr(m.group(1)) else m.group(0), text, flags=re.S)
    text = re.sub(r"<attr\s+name=\"android:(\w+)\"\s*/>",
                  lambda m: (compat_attrs.add(m.group(1)) or '<attr name="android_%s"/>' % m.group(1))
                  if unknown_attr(m.group(1)) else m.group(0), text)
    return text

def fix_xml(text):
    text = re.sub(r"\"@id/", "\"@+id/", text)
    return re.sub(r"\s+android:(\w+)=\"[^\"]*\"",
                  lambda m: "" if unknown_attr(m.group(1)) else m.group(0), text)

for lib in os.listdir(root):
    res = os.path.join(root, lib, "res")
    if not os.path.isdir(res):
        continue
    for folder in os.listdir(res):
        path = os.path.join(res, folder)
        if newer_than_29(folder):
            shutil.rmtree(path)
            continue
        for f in os.listdir(path):
            if not f.endswith(".xml"):
                continue
            p = os.path.join(path, f)
            text = open(p, encoding="utf-8").read()
            fixed = expand_macros(fix_values(text) if folder.startswith("values") else fix_xml(text))
            if fixed != text:
                open(p, "w", encoding="utf-8").write(fixed)

if compat_attrs:
    lib = sorted(l for l in os.listdir(root) if os.path.isdir(os.path.join(root, l, "res")))[0]
    os.makedirs(os.path.join(root, lib, "res", "values"), exist_ok=True)
    with open(os.path.join(root, lib, "res", "values", "compat-attrs.xml"), "w", encoding="utf-8") as out:
        out.write("<resources>\n" + "".join(
            '    <attr name="android_%s" format="reference|string|color|float|integer|boolean|dimension|fraction"/>\n' % a
            for a in sorted(compat_attrs)) + "</resources>\n")
