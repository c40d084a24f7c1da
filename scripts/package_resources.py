#!/usr/bin/env python3
"""Packages src/main/res, the manifest and src/main/assets with Debian's aapt into a resource apk.

Each resource written under src/main/res is pinned (values/public.xml, generated here) to the id that
com.valrato.live.R gives it, so that the ids in the compiled code and in the apk are the same.
usage: package_resources.py BUILD_DIR
"""
import os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES, R_JAVA = os.path.join(ROOT, 'src/main/res'), os.path.join(ROOT, 'src/main/java/com/valrato/live/R.java')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'bool': 'bool',
              'integer': 'integer', 'array': 'array', 'string-array': 'array', 'integer-array': 'array',
              'attr': 'attr', 'drawable': 'drawable'}


def r_ids():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and kind != 'styleable':
            ids[(kind, m.group(1))] = '0x%08x' % int(m.group(2), 0)
    return ids


def defined(res):
    found = set()
    for folder in sorted(os.listdir(res)):
        kind = folder.split('-')[0]
        for name in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, name)
            text = open(path, encoding='utf-8', errors='replace').read() if name.endswith('.xml') else ''
            if kind == 'values':
                for tag, attr_name in re.findall(r'<([\w-]+)\s+name="([\w.]+)"', text):
                    if tag in VALUE_TAGS:
                        found.add((VALUE_TAGS[tag], attr_name.replace('.', '_')))
                    elif tag == 'item':
                        t = re.search(r'<item\s+name="%s"\s+type="(\w+)"' % re.escape(attr_name), text)
                        if t:
                            found.add((t.group(1), attr_name))
            else:
                found.add((kind, name.split('.')[0]))
            found.update(('id', i) for i in re.findall(r'@\+id/(\w+)', text))
    return found


def main():
    build = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, 'target'))
    out_res = os.path.join(build, 'res')
    shutil.rmtree(out_res, ignore_errors=True)
    shutil.copytree(RES, out_res)
    ids, missing, pins, id_items = r_ids(), [], [], []
    values = ''.join(open(os.path.join(out_res, 'values', n), encoding='utf-8').read()
                     for n in os.listdir(os.path.join(out_res, 'values')))
    for kind, name in sorted(defined(out_res)):
        if (kind, name) in ids:
            pins.append('  <public type="%s" name="%s" id="%s" />' % (kind, name, ids[(kind, name)]))
            if kind == 'id' and not re.search(r'<item\s+name="%s"\s+type="id"' % name, values):
                id_items.append('  <item type="id" name="%s" />' % name)
        elif kind != 'id':
            missing.append('%s/%s' % (kind, name))
    if missing:
        sys.exit('resources absent from R.java: ' + ', '.join(missing))
    with open(os.path.join(out_res, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(id_items + pins))
    apk = os.path.join(build, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-S', out_res,
           '-I', FRAMEWORK, '-F', apk, '-J', os.path.join(build, 'aapt-r')]
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    os.makedirs(os.path.join(build, 'aapt-r'), exist_ok=True)
    subprocess.run(cmd, check=True)


if __name__ == '__main__':
    main()
