#!/usr/bin/env python3
"""Writes a values file that pins every resource in res to the id R.java gives it.

Usage: public_ids.py R.java RES_DIR OUT_FILE
For each resource found in RES_DIR whose name R.java lists, writes <public type= name= id=> with R's id;
one of a type R knows but a name it does not get the next id after R's last of that type. For every
R.id name, writes <item type="id"> and its <public>. aapt numbers the rest (other types, new ids) freely.
"""
import os, re, sys
import xml.etree.ElementTree as ET
from xml.sax.saxutils import quoteattr

VALUE_TAGS = {"string": "string", "style": "style", "color": "color", "dimen": "dimen", "bool": "bool",
              "integer": "integer", "drawable": "drawable", "array": "array", "string-array": "array",
              "integer-array": "array", "plurals": "plurals"}


def read_r(path):
    ids, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.search(r"class (\w+)\s*\{", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", line)
        if m and kind:
            ids.setdefault(kind, {})[m.group(1)] = int(m.group(2), 0)
    return ids


def read_res(res):
    found = set()
    for folder in sorted(os.listdir(res)):
        kind = folder.split("-")[0]
        path = os.path.join(res, folder)
        for name in sorted(os.listdir(path)):
            if kind != "values":
                found.add((kind, name.split(".")[0]))
                continue
            if not name.endswith(".xml"):
                continue
            for el in ET.parse(os.path.join(path, name)).getroot():
                value_kind = el.get("type") if el.tag == "item" else VALUE_TAGS.get(el.tag)
                if value_kind and el.get("name"):
                    found.add((value_kind, el.get("name")))
    return found


def main(r_java, res, out):
    ids = read_r(r_java)
    lines = []
    for kind, name in sorted(read_res(res)):
        known = ids.get(kind)
        if not known or kind == "id":
            continue
        value = known.get(name.replace(".", "_"))
        if value is None:  # not in R: numbered after R's last id of its type, so it takes no R id
            value = known[name.replace(".", "_")] = max(known.values()) + 1
        lines.append('  <public type="%s" name=%s id="0x%08x"/>' % (kind, quoteattr(name), value))
    for name, value in sorted(ids.get("id", {}).items(), key=lambda kv: kv[1]):
        lines.append('  <item type="id" name="%s"/>' % name)
        lines.append('  <public type="id" name="%s" id="0x%08x"/>' % (name, value))
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % "\n".join(lines))


if __name__ == "__main__":
    main(*sys.argv[1:4])
