#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: each shipped resource whose name stands in a hand-made
R.java of the first commit's main scheme keeps that file's numeric id. Run after adding resources."""
import os, re, sys

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
HAND_MADE = ["com/zalrano/ledflashlight/washer/R.java", "com/ralraria/ad/R.java",
             "com/tormerio/affiliateads/R.java"]
RES = os.path.join(ROOT, "src/main/res")
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "bool": "bool", "integer": "integer", "string-array": "array", "array": "array",
              "integer-array": "array", "plurals": "plurals", "attr": "attr", "declare-styleable": None}

def hand_made_ids():
    ids = {}
    for rel in HAND_MADE:
        kind = None
        for line in open(os.path.join(ROOT, "src/main/java", rel), encoding="utf-8"):
            m = re.search(r"static final class (\w+)", line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r"static final int (\w+) = (-?\d+|0x[0-9a-fA-F]+);", line)
            if m and kind and kind != "styleable":
                ids.setdefault((kind, m.group(1)), int(m.group(2), 0))
    return ids

def shipped():
    found = set()
    for folder in sorted(os.listdir(RES)):
        kind = folder.split("-")[0]
        for name in sorted(os.listdir(os.path.join(RES, folder))):
            path = os.path.join(RES, folder, name)
            text = open(path, encoding="utf-8", errors="replace").read() if name.endswith(".xml") else ""
            if kind == "values":
                if name == "public.xml":
                    continue
                for tag, rname in re.findall(r"<([\w-]+)\s+name=\"([^\"]+)\"", text):
                    if tag == "item":
                        t = re.search(r"<item\s+name=\"%s\"\s+type=\"(\w+)\"" % re.escape(rname), text) \
                            or re.search(r"<item\s+type=\"(\w+)\"\s+name=\"%s\"" % re.escape(rname), text)
                        if t:
                            found.add((t.group(1), rname))
                    elif VALUE_TAGS.get(tag):
                        found.add((VALUE_TAGS[tag], rname))
            else:
                found.add((kind, name.split(".")[0]))
            for rid in re.findall(r"@\+id/(\w+)", text):
                found.add(("id", rid))
    return found

def main():
    ids = hand_made_ids()
    rows, declared = [], []
    for kind, name in sorted(shipped()):
        value = ids.get((kind, name.replace(".", "_")))
        if value is not None:
            rows.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
            if kind == "id":  # aapt wants a pinned id declared in values, not only by @+id in a layout
                declared.append('    <item type="id" name="%s"/>' % name)
    with open(os.path.join(RES, "values/public.xml"), "w", encoding="utf-8") as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % "\n".join(declared + rows))
    print("%d pinned ids" % len(rows), file=sys.stderr)

if __name__ == "__main__":
    main()
