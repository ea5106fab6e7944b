#!/usr/bin/env python3
"""The Android steps that Maven lacks, run by the pom at generate-sources.

1. sources: src/main/java less the pom's exclusion list -> target/generated-sources/app (the compilers read it).
2. AARs (copied by maven-dependency-plugin to target/aar): classes.jar and libs/*.jar into target/classes
   (androidx.test ones into target/test-classes); res/ into target/aar-res with the fixes Debian's aapt 1 needs.
3. resources: the app's res/ and every AAR's res/ compiled by aapt with the app's ids pinned to the values of
   the first commit's R.java files, checked afterwards; an R class for each library package; the resources
   APK and com/android/tools/test_config.properties for Robolectric.
4. native stand-ins: stubs/lbxdatabase/lbxdatabase.c built by gcc into target/native (surefire's library path).

aapt 1 makes attr type 0x01, while R.java has anim at 0x01 and attr at 0x04: public.xml is written with the
two type bytes exchanged, and the compiled resources (resources.arsc, binary XML, R.txt) are exchanged back.
"""
import argparse
import glob
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
JAVA = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
ASSETS = os.path.join(ROOT, 'src/main/assets')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
NATIVE_STUBS = {'lbxdatabase-lib': os.path.join(ROOT, 'stubs/lbxdatabase/lbxdatabase.c')}
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.obvovan.ptouch.mobilecablelabeltool2'
# android: attributes newer than Debian's framework-res (API 29) that library resources use, at their
# android-all ids
NEWER_FRAMEWORK_ATTRS = {'lStar': (0x01010647, 'float')}


def fail(message):
    print('android.py: ' + message, file=sys.stderr)
    sys.exit(1)


# 1. sources --------------------------------------------------------------------------------------------

def copy_sources(excludes):
    """src/main/java less the excluded files, and the Kotlin and Java stand-ins of stubs/*/ (source roots)."""
    out = os.path.join(TARGET, 'generated-sources/app')
    shutil.rmtree(out, ignore_errors=True)
    roots = [JAVA] + sorted(glob.glob(os.path.join(ROOT, 'stubs/*/')))
    for root in roots:
        for base, _, files in os.walk(root):
            for name in files:
                rel = os.path.relpath(os.path.join(base, name), root)
                if root != JAVA and not name.endswith(('.kt', '.java')):
                    continue
                if any(rel == e or (e.endswith('/') and rel.startswith(e)) for e in excludes):
                    continue
                os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
                shutil.copy2(os.path.join(root, rel), os.path.join(out, rel))


# 2. AARs ----------------------------------------------------------------------------------------------

def fix_library_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    return re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', text)


def unpack_aars():
    """Returns [(package, R.txt path)] of the AARs that have resources."""
    libraries = []
    res_root = os.path.join(TARGET, 'aar-res')
    stamp = os.path.join(res_root, '.done')
    aars = sorted(glob.glob(os.path.join(TARGET, 'aar/*.aar')))
    fresh = not os.path.exists(stamp) or open(stamp).read() != '\n'.join(aars)
    if fresh:
        shutil.rmtree(res_root, ignore_errors=True)
    for aar in aars:
        stem = os.path.basename(aar)[:-4]
        dest = os.path.join(TARGET, 'test-classes' if stem.startswith('androidx.test.') else 'classes')
        lib = os.path.join(res_root, stem)
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            manifest = z.read('AndroidManifest.xml').decode()
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            if fresh:
                for jar in [n for n in names if n == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', n)]:
                    z.extract(jar, lib)
                    with zipfile.ZipFile(os.path.join(lib, jar)) as classes:
                        classes.extractall(dest)
                for n in names:
                    if n.startswith('res/') and not n.endswith('/') or n == 'R.txt':
                        z.extract(n, lib)
                values = glob.glob(os.path.join(lib, 'res/values*/*.xml'))
                for f in values:
                    text = open(f, encoding='utf-8').read()
                    fixed = fix_library_values(text)
                    if fixed != text:
                        open(f, 'w', encoding='utf-8').write(fixed)
        if os.path.isdir(os.path.join(lib, 'res')) or os.path.exists(os.path.join(lib, 'R.txt')):
            libraries.append((package, lib))
    if fresh:
        open(stamp, 'w').write('\n'.join(aars))
    return libraries


# 3. resources -----------------------------------------------------------------------------------------

def first_commit_ids():
    """{(type, name): value} from every R.java under src/main/java; a name given two values fails."""
    ids = {}
    for path in glob.glob(os.path.join(JAVA, '**/R.java'), recursive=True):
        text = open(path, encoding='utf-8').read()
        for block in re.finditer(r'static final class (\w+) \{(.*?)\n\s*\}', text, re.S):
            for name, value in re.findall(r'public static int (\w+) = (0x[0-9a-fA-F]+|\d+);', block.group(2)):
                if block.group(1) == 'styleable':
                    continue
                key = (block.group(1), name)
                value = int(value, 0)
                if ids.setdefault(key, value) != value:
                    fail('%s.%s has two values in the R.java files' % key)
    return ids


def swap(value):
    """Exchanges the type bytes 0x01 and 0x04 of an app resource id."""
    if value >> 24 == 0x7f and (value >> 16) & 0xff in (1, 4):
        return (value & 0xff00ffff) | ((5 - ((value >> 16) & 0xff)) << 16)
    return value


def read_symbols(path):
    """R.txt -> {(type, name): value or [values]}."""
    symbols = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, rtype, name, value = parts
        if kind == 'int[]':
            symbols[(rtype, name)] = [int(v, 0) for v in re.findall(r'0x[0-9a-fA-F]+', value)]
        else:
            symbols[(rtype, name)] = int(value.strip(), 0)
    return symbols


def compat_package():
    """A package named android with the attributes framework-res lacks, at their real ids."""
    work = os.path.join(TARGET, 'res/android-compat')
    os.makedirs(os.path.join(work, 'res/values'), exist_ok=True)
    open(os.path.join(work, 'AndroidManifest.xml'), 'w').write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    values = ['<resources>']
    for name, (rid, fmt) in NEWER_FRAMEWORK_ATTRS.items():
        values.append('<attr name="%s" format="%s"/>' % (name, fmt))
        values.append('<public type="attr" name="%s" id="0x%08x"/>' % (name, rid))
    values.append('</resources>')
    open(os.path.join(work, 'res/values/public.xml'), 'w').write('\n'.join(values) + '\n')
    apk = os.path.join(work, 'android-compat.apk')
    aapt(['-x', '-M', os.path.join(work, 'AndroidManifest.xml'), '-I', FRAMEWORK,
          '-S', os.path.join(work, 'res'), '-F', apk])
    return apk


def aapt(args):
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors'] + args
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        fail('aapt failed:\n' + result.stderr[-6000:])


def compile_resources(libraries):
    work = os.path.join(TARGET, 'res')
    app_res = os.path.join(work, 'app')
    shutil.rmtree(app_res, ignore_errors=True)
    if os.path.isdir(RES):
        shutil.copytree(RES, app_res)
    os.makedirs(os.path.join(app_res, 'values'), exist_ok=True)
    compat = compat_package()
    sources = ['-S', app_res]
    for _, lib in libraries:
        if os.path.isdir(os.path.join(lib, 'res')):
            sources += ['-S', os.path.join(lib, 'res')]
    # a plain @id/x must name an id that exists already: every @+id is declared up front
    ids = set()
    for f in glob.glob(os.path.join(TARGET, 'res/app/*/*.xml')) + glob.glob(os.path.join(TARGET, 'aar-res/*/res/*/*.xml')):
        ids.update(re.findall(r'@\+id/(\w+)', open(f, encoding='utf-8').read()))
    open(os.path.join(app_res, 'values/declared_ids.xml'), 'w').write(
        '<resources>\n%s</resources>\n' % ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    common = ['-M', MANIFEST, '-I', compat, '-I', FRAMEWORK] + sources
    if os.path.isdir(ASSETS):
        common += ['-A', ASSETS]
    gen = os.path.join(work, 'gen')
    os.makedirs(gen, exist_ok=True)
    # pass 1: what is defined; pass 2: the same with the first commit's ids pinned
    aapt(common + ['-F', os.path.join(work, 'unpinned.ap_'), '-J', gen, '--output-text-symbols', work])
    defined = read_symbols(os.path.join(work, 'R.txt'))
    wanted = first_commit_ids()
    dotted = {n.replace('.', '_'): n for f in glob.glob(os.path.join(app_res, 'values*/*.xml'))
              for n in re.findall(r'name="([\w.]+\.[\w.]+)"', open(f, encoding='utf-8').read())}
    public = ['<resources>']
    for (rtype, name), value in sorted(wanted.items()):
        if (rtype, name) in defined:
            public.append('<public type="%s" name="%s" id="0x%08x"/>'
                          % (rtype, dotted.get(name, name), swap(value)))
    public.append('</resources>')
    open(os.path.join(app_res, 'values/public.xml'), 'w').write('\n'.join(public) + '\n')
    swapped_apk = os.path.join(work, 'swapped.ap_')
    aapt(common + ['-F', swapped_apk, '-J', gen, '--output-text-symbols', work])
    apk = os.path.join(work, 'resources.ap_')
    swap_apk(swapped_apk, apk)
    r_txt = os.path.join(work, 'R.txt')
    text = open(r_txt, encoding='utf-8').read()
    text = re.sub(r'0x[0-9a-fA-F]{8}', lambda m: '0x%08x' % swap(int(m.group(0), 16)), text)
    open(r_txt, 'w', encoding='utf-8').write(text)
    merged = read_symbols(r_txt)
    wrong = ['%s.%s: R.java 0x%08x, compiled 0x%08x' % (t, n, v, merged[(t, n)])
             for (t, n), v in sorted(wanted.items()) if (t, n) in merged and merged[(t, n)] != v]
    if wrong:
        fail('compiled ids differ from R.java:\n  ' + '\n  '.join(wrong))
    missing = [k for k in wanted if k not in merged]
    print('android.py: %d ids of R.java compiled at their values, %d not defined yet'
          % (len(wanted) - len(missing), len(missing)))
    write_library_r(libraries, merged)
    write_test_config(apk)


def write_library_r(libraries, merged):
    out = os.path.join(TARGET, 'generated-sources/r')
    shutil.rmtree(out, ignore_errors=True)
    own = {os.path.dirname(os.path.relpath(p, JAVA)).replace('/', '.')
           for p in glob.glob(os.path.join(JAVA, '**/R.java'), recursive=True)}
    packages = {}
    for package, lib in libraries:
        r_txt = os.path.join(lib, 'R.txt')
        if package not in own and os.path.exists(r_txt):
            packages.setdefault(package, set()).update(read_symbols(r_txt))
    for package, keys in packages.items():
        types = {}
        for rtype, name in sorted(keys):
            if (rtype, name) in merged:
                types.setdefault(rtype, []).append(name)
        lines = ['package %s;' % package, '', 'public final class R {']
        for rtype, names in sorted(types.items()):
            lines.append('    public static final class %s {' % rtype)
            for name in names:
                value = merged[(rtype, name)]
                if isinstance(value, list):
                    lines.append('        public static final int[] %s = {%s};'
                                 % (name, ', '.join('0x%08x' % v for v in value)))
                else:
                    lines.append('        public static final int %s = 0x%x;' % (name, value))
            lines.append('    }')
        lines.append('}')
        path = os.path.join(out, package.replace('.', '/'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w').write('\n'.join(lines) + '\n')


def write_test_config(apk):
    path = os.path.join(TARGET, 'test-classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                          % (MANIFEST, apk, APP_PACKAGE))


# the type exchange in compiled resources ------------------------------------------------------------

REFERENCE_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_word(data, offset):
    struct.pack_into('<I', data, offset, swap(struct.unpack_from('<I', data, offset)[0]))


def swap_value(data, offset):
    """A Res_value at offset: size(2) res0(1) dataType(1) data(4)."""
    if data[offset + 3] in REFERENCE_TYPES:
        swap_word(data, offset + 4)


def swap_arsc(data):
    pos = struct.unpack_from('<H', data, 2)[0]
    while pos < len(data):
        ctype, header, size = struct.unpack_from('<HHI', data, pos)
        if ctype == 0x0200:
            swap_package(data, pos, header, size)
        pos += size


def swap_package(data, start, header, size):
    type_strings = start + struct.unpack_from('<I', data, start + 268)[0]
    offsets = type_strings + struct.unpack_from('<H', data, type_strings + 2)[0]
    first, fourth = struct.unpack_from('<I', data, offsets)[0], struct.unpack_from('<I', data, offsets + 12)[0]
    struct.pack_into('<I', data, offsets, fourth)
    struct.pack_into('<I', data, offsets + 12, first)
    pos = start + header
    end = start + size
    while pos < end:
        ctype, chunk_header, chunk_size = struct.unpack_from('<HHI', data, pos)
        if ctype in (0x0201, 0x0202) and data[pos + 8] in (1, 4):
            data[pos + 8] = 5 - data[pos + 8]
        if ctype == 0x0201:
            swap_type(data, pos, chunk_header)
        pos += chunk_size


def swap_type(data, start, header):
    count, entries = struct.unpack_from('<II', data, start + 12)
    for i in range(count):
        offset = struct.unpack_from('<I', data, start + header + 4 * i)[0]
        if offset == 0xffffffff:
            continue
        entry = start + entries + offset
        entry_size, flags = struct.unpack_from('<HH', data, entry)
        if flags & 0x0001:
            swap_word(data, entry + 8)
            maps = struct.unpack_from('<I', data, entry + 12)[0]
            for m in range(maps):
                item = entry + entry_size + 12 * m
                swap_word(data, item)
                swap_value(data, item + 4)
        else:
            swap_value(data, entry + entry_size)


def swap_xml(data):
    pos = struct.unpack_from('<H', data, 2)[0]
    while pos < len(data):
        ctype, header, size = struct.unpack_from('<HHI', data, pos)
        if ctype == 0x0180:
            for offset in range(pos + header, pos + size, 4):
                swap_word(data, offset)
        elif ctype == 0x0102:
            ext = pos + header
            attr_start, attr_size, attr_count = struct.unpack_from('<HHH', data, ext + 8)
            for i in range(attr_count):
                swap_value(data, ext + attr_start + attr_size * i + 12)
        elif ctype == 0x0104:
            swap_value(data, pos + header + 4)
        pos += size


def swap_apk(source, target):
    with zipfile.ZipFile(source) as zin, zipfile.ZipFile(target, 'w') as zout:
        for info in zin.infolist():
            data = bytearray(zin.read(info))
            if info.filename == 'resources.arsc':
                swap_arsc(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                swap_xml(data)
            zout.writestr(info, bytes(data))


# 4. native stand-ins -----------------------------------------------------------------------------------

def java_home():
    """The JDK with include/jni.h: JAVA_HOME, else java's java.home, else the java binary's real path."""
    homes = [os.environ.get('JAVA_HOME', '')]
    result = subprocess.run(['java', '-XshowSettings:properties', '-version'], capture_output=True, text=True)
    homes += re.findall(r'java\.home = (.+)', result.stderr)
    java = shutil.which('java')
    if java:
        homes.append(os.path.dirname(os.path.dirname(os.path.realpath(java))))
    for home in homes:
        if home and os.path.exists(os.path.join(home.strip(), 'include/jni.h')):
            return home.strip()
    fail('no JDK with include/jni.h found (set JAVA_HOME)')


def build_native():
    out = os.path.join(TARGET, 'native')
    os.makedirs(out, exist_ok=True)
    for name, source in NATIVE_STUBS.items():
        library = os.path.join(out, 'lib%s.so' % name)
        if os.path.exists(library) and os.path.getmtime(library) >= os.path.getmtime(source):
            continue
        home = java_home()
        cmd = ['gcc', '-shared', '-fPIC', '-O2', '-Wall', '-I', os.path.join(home, 'include'),
               '-I', os.path.join(home, 'include/linux'), '-o', library, source]
        result = subprocess.run(cmd, capture_output=True, text=True)
        if result.returncode != 0:
            fail('gcc failed:\n' + result.stderr[-6000:])


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--exclude', action='append', default=[])
    args = parser.parse_args()
    copy_sources(args.exclude)
    compile_resources(unpack_aars())
    build_native()


if __name__ == '__main__':
    main()
