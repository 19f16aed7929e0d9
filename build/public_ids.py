"""Writes a values/public.xml that gives each resource aapt defined the id the R sources name.

usage: public_ids.py DUMP OUT R.java...
Names that R lacks get the next ids after the highest of their type in R; ids made by @+id are
declared with <item type="id"/> so that aapt accepts them as public."""
import re
import sys
from xml.sax.saxutils import quoteattr

dump, out, rfiles = sys.argv[1], sys.argv[2], sys.argv[3:]
TYPE_IDS = {'attr': 1, 'drawable': 2, 'layout': 3, 'anim': 4, 'xml': 5, 'array': 6, 'color': 7,
            'id': 8, 'dimen': 9, 'string': 10, 'style': 11}

r_ids = {}
for path in rfiles:
    cls = None
    for line in open(path, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            cls = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and cls != 'styleable':
            r_ids.setdefault(cls, {})[m.group(1)] = int(m.group(2), 0)

defined = []
for line in open(dump, encoding='utf-8'):
    m = re.match(r'\s*spec resource 0x[0-9a-f]+ [\w.]+:(\w+)/([\w.]+):', line)
    if m and (m.group(1), m.group(2)) not in defined:
        defined.append((m.group(1), m.group(2)))

next_type = max(TYPE_IDS.values()) + 1
next_id = {}
for typ, names in r_ids.items():
    if names:
        next_id[typ] = max(names.values()) + 1
rows = []
for typ, name in defined:
    key = name.replace('.', '_')
    known = r_ids.get(typ, {})
    if key in known:
        rid = known[key]
    else:
        if typ not in next_id:
            if typ not in TYPE_IDS:
                TYPE_IDS[typ] = next_type
                next_type += 1
            next_id[typ] = 0x7f000000 | (TYPE_IDS[typ] << 16)
        rid = next_id[typ]
        next_id[typ] += 1
    rows.append('    <public type=%s name=%s id="0x%08x"/>' % (quoteattr(typ), quoteattr(name), rid))
    if typ == 'id':
        rows.append('    <item type="id" name=%s/>' % quoteattr(name))
with open(out, 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(rows) + '\n</resources>\n')
