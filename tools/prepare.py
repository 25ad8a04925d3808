#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (pom.xml, exec-maven-plugin).

1. Lays the sources out in target/generated-sources/app: src/main/java less the files named in
   tools/excluded.txt (first-commit files kept out of the build until they compile).
2. Unzips the classes of every aar on the classpath into target/classes (test aars into
   target/test-classes), and takes each library's res folder, mended where Debian's aapt v1 rejects it.
3. Compiles the app's resources with the libraries' into target/resources.ap_ with aapt.
   Each module of the app keeps its resources in src/main/res/<module>/ under the names its code uses
   (module "root" is the package app.author.today itself). Since one name means different things in
   different modules, each resource is stored in the table as <module>__<name>; a reference inside a
   module's own files to a name that module defines is renamed the same way, any other stays as written.
   With them go the reader page's libraries, taken from the npm registry by name and version (WEB_LIBS).
4. Writes R.java for each library package and for each module of the app (its own names only).
5. Writes com/android/tools/test_config.properties for Robolectric.
"""
import json, os, re, shutil, subprocess, sys, tarfile, zipfile, hashlib

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, 'target')
GEN = os.path.join(T, 'generated-sources')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'app.author.today'
FILE_TYPES = {'layout', 'drawable', 'mipmap', 'anim', 'animator', 'xml', 'menu', 'transition', 'font', 'raw',
              'color', 'interpolator'}
VALUE_TAG_TYPES = {'declare-styleable': 'styleable', 'string-array': 'array', 'integer-array': 'array'}
# the reader page's libraries (reader/presentation/view/builder): npm package -> [(file in it, path in the assets)]
WEB_LIBS = {
    'jquery@3.7.0': [('dist/jquery.min.js', 'libs/jquery-3.7.0.min.js')],
    'knockout@3.5.1': [('build/output/knockout-latest.js', 'libs/knockout-3.5.1.js')],
    # the page configures Hyphenopoly through a global object, as version 4 reads it; its loader loads the rest
    'hyphenopoly@4.12.0': [(f, 'hyphenopoly/' + f) for f in ('Hyphenopoly_Loader.js', 'Hyphenopoly.js', 'patterns/ru.wasm')],
}


def sh(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('failed: ' + ' '.join(cmd[:3]))
    return r.stdout


def write_if_changed(path, text):
    if os.path.exists(path) and open(path, encoding='utf-8').read() == text:
        return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


# ---- 1. sources ----
def lay_out_sources():
    src = os.path.join(BASE, 'src', 'main', 'java')
    excluded = set()
    for line in open(os.path.join(BASE, 'tools', 'excluded.txt'), encoding='utf-8'):
        line = line.split('#')[0].strip()
        if line:
            excluded.add(line)
    dst = os.path.join(GEN, 'app')
    wanted = set()
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if rel not in excluded:
                wanted.add(rel)
    for root, _, files in os.walk(dst):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), dst)
            if rel not in wanted:
                os.remove(os.path.join(root, f))
    for rel in wanted:
        s, d = os.path.join(src, rel), os.path.join(dst, rel)
        if os.path.exists(d) and os.path.getmtime(d) >= os.path.getmtime(s) and os.path.getsize(d) == os.path.getsize(s):
            continue
        os.makedirs(os.path.dirname(d), exist_ok=True)
        shutil.copy2(s, d)


# ---- 2. aars ----
def fix_library_res(src, dst):
    """Copies one library's res folder, mended where aapt v1 rejects it (shared/BUILD.md)."""
    macros = {}
    for root, _, files in os.walk(src):
        for f in files:
            if f.endswith('.xml') and '/values' in root:
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(root, f), encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2).strip()
    for d in os.listdir(src):
        m = re.search(r'-v(\d+)(-|$)', d)
        if m and int(m.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dst, d), exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            s = os.path.join(src, d, f)
            t = os.path.join(dst, d, f)
            if not f.endswith('.xml'):
                shutil.copy2(s, t)
                continue
            x = open(s, encoding='utf-8').read()
            if d.startswith('values'):
                x = re.sub(r'<!--.*?-->', '', x, flags=re.S)
                x = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', x)
                x = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', x)
                x = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', x)
                x = x.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
                x = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', x)
                x = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', x)

                def dedupe(m):
                    seen, out = set(), []
                    for a in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', m.group(2), re.S):
                        n = re.search(r'name="([^"]+)"', a.group(0)).group(1)
                        if n not in seen:
                            seen.add(n)
                            out.append(a.group(0))
                    return m.group(1) + '\n'.join(out) + m.group(3)
                x = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedupe, x, flags=re.S)
            else:
                x = x.replace('"@id/', '"@+id/')
            x = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), x)
            x = x.replace('?android:attr/lStar', '?attr/android_lStar')
            with open(t, 'w', encoding='utf-8') as fo:
                fo.write(x)


def unpack_aars():
    listing = open(os.path.join(T, 'aars.txt')).read().strip()
    aars = [p for p in listing.split(os.pathsep) if p]
    libs = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, 'aars', name)
        stamp = os.path.join(out, '.done')
        test = '/androidx/test/' in aar
        classes = os.path.join(T, 'test-classes' if test else 'classes')
        if not os.path.exists(stamp):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            jars = [os.path.join(out, 'classes.jar')] if os.path.exists(os.path.join(out, 'classes.jar')) else []
            libdir = os.path.join(out, 'libs')
            if os.path.isdir(libdir):
                jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith('.jar')]
            for j in jars:
                with zipfile.ZipFile(j) as z:
                    for n in z.namelist():
                        if n.endswith('.class') and not n.startswith('META-INF/'):
                            z.extract(n, classes)
                        elif n.startswith('META-INF/services/') or (n.startswith('META-INF/') and n.endswith('.kotlin_module')):
                            z.extract(n, classes)
            if os.path.isdir(os.path.join(out, 'res')):
                fix_library_res(os.path.join(out, 'res'), os.path.join(out, 'res-fixed'))
            open(stamp, 'w').close()
        if test:
            continue
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        pkg = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, 'res-fixed')
        rtxt = os.path.join(out, 'R.txt')
        libs.append((pkg, res if os.path.isdir(res) else None, rtxt if os.path.exists(rtxt) else None))
    return libs


# ---- 3. the app's resources ----
def web_libs():
    out, packs = os.path.join(T, 'assets-libs'), os.path.join(T, 'npm')
    os.makedirs(packs, exist_ok=True)
    for pkg, files in WEB_LIBS.items():
        if all(os.path.exists(os.path.join(out, a)) for _, a in files):
            continue
        tgz = sh('npm', 'pack', '--silent', '--prefer-offline', '--pack-destination', packs, pkg).split()[-1]
        with tarfile.open(os.path.join(packs, tgz)) as t:
            for f, a in files:
                os.makedirs(os.path.dirname(os.path.join(out, a)), exist_ok=True)
                with open(os.path.join(out, a), 'wb') as fo:
                    fo.write(t.extractfile('package/' + f).read())
    return out


def file_name(module, name):
    low = re.sub(r'[A-Z]', lambda m: '0' + m.group(0).lower(), name)
    return f'{module}__{low}'


def mangle_app_res():
    res_root = os.path.join(BASE, 'src', 'main', 'res')
    out = os.path.join(T, 'res-app')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    mapping = {}  # (type, table name as java field) -> (module, field)
    root_own = {}
    modules = sorted(os.listdir(res_root)) if os.path.isdir(res_root) else []
    for module in modules:
        mdir = os.path.join(res_root, module)
        own = {}  # (type, name) -> table name
        xml_files = []
        for d in sorted(os.listdir(mdir)):
            rtype = d.split('-')[0]
            for f in sorted(os.listdir(os.path.join(mdir, d))):
                path = os.path.join(mdir, d, f)
                if rtype == 'values':
                    x = open(path, encoding='utf-8').read()
                    for m in re.finditer(r'<(string-array|integer-array|string|color|dimen|style|attr|declare-styleable|integer|bool|array|plurals|item|fraction)\b([^>]*?)\bname="([^"]+)"(\s*/>)?', x):
                        tag, attrs, n, closed = m.groups()
                        if n.startswith('android:') or (tag == 'attr' and closed and 'format=' not in attrs):
                            continue  # an attr named without a format is a library's, used as it is
                        if tag == 'item':
                            t = re.search(r'type="([^"]+)"', attrs + m.group(0))
                            if not t:
                                continue
                            tag = t.group(1)
                        tag = VALUE_TAG_TYPES.get(tag, tag)
                        own[(tag, n)] = f'{module}__{n}'
                    xml_files.append((d, f, path))
                else:
                    n = f.split('.')[0]
                    own[(rtype, n)] = file_name(module, n)
                    if f.endswith('.xml'):
                        xml_files.append((d, f, path))
                    else:
                        os.makedirs(os.path.join(out, d), exist_ok=True)
                        shutil.copy2(path, os.path.join(out, d, file_name(module, n) + f[len(n):]))
        for _, _, path in xml_files:
            for n in re.findall(r'@\+id/([\w.]+)', open(path, encoding='utf-8').read()):
                own[('id', n)] = f'{module}__{n}'
        attrs = {n for (t, n) in own if t == 'attr'}

        def ref(m):
            prefix, t, n = m.group(1), m.group(2), m.group(3)
            return f'{prefix}{t}/{own[(t, n)]}' if (t, n) in own else m.group(0)
        for d, f, path in xml_files:
            x = open(path, encoding='utf-8').read()
            x = re.sub(r'(@\+|@)(\w+)/([\w.]+)', lambda m: ref(m) if ':' not in m.group(2) else m.group(0), x)
            x = re.sub(r'(\?)(?:attr/)?([A-Za-z_][\w.]*)(?=["<\s])', lambda m: '?' + own[('attr', m.group(2))] if ('attr', m.group(2)) in own else m.group(0), x)
            x = re.sub(r'(\s)(app|[a-z]+):(\w+)=', lambda m: f'{m.group(1)}{m.group(2)}:{module}__{m.group(3)}=' if m.group(2) not in ('android', 'tools', 'xmlns') and m.group(3) in attrs else m.group(0), x)
            if d.startswith('values'):
                def named(m):
                    tag, before, n = m.group(1), m.group(2), m.group(3)
                    if n.startswith('android:'):
                        return m.group(0)
                    t = VALUE_TAG_TYPES.get(tag, tag)
                    if tag == 'public':
                        t = re.search(r'type="([^"]+)"', m.group(0)).group(1)
                    if tag == 'item':
                        ty = re.search(r'type="([^"]+)"', m.group(0))
                        t = ty.group(1) if ty else None
                        if t is None:  # a style's item: an attr name
                            return m.group(0).replace(f'name="{n}"', f'name="{own[("attr", n)]}"') if ('attr', n) in own else m.group(0)
                    if (t, n) in own:
                        return m.group(0).replace(f'name="{n}"', f'name="{own[(t, n)]}"')
                    return m.group(0)
                x = re.sub(r'<(\w[\w-]*)\b([^>]*?)\bname="([^"]+)"', named, x)
                x = re.sub(r'parent="(?!@)([\w.]+)"', lambda m: f'parent="{own[("style", m.group(1))]}"' if ('style', m.group(1)) in own else m.group(0), x)
                name = f'{module}__{f}'
            else:
                name = file_name(module, f.split('.')[0]) + '.xml'
            os.makedirs(os.path.join(out, d), exist_ok=True)
            with open(os.path.join(out, d, name), 'w', encoding='utf-8') as fo:
                fo.write(x)
        for (t, n), table in own.items():
            mapping[(t, table.replace('.', '_'))] = (module, n.replace('.', '_'))
        if module == 'root':
            root_own = own
    manifest = open(os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'), encoding='utf-8').read()
    manifest = re.sub(r'@(\w+)/([\w.]+)', lambda m: f'@{m.group(1)}/{root_own[m.groups()]}' if m.groups() in root_own else m.group(0), manifest)
    write_if_changed(os.path.join(T, 'AndroidManifest.xml'), manifest)
    return modules, mapping


def run_aapt(libs, web_assets):
    cmd = ['aapt', 'package', '-f', '--no-crunch', '--auto-add-overlay', '-M', os.path.join(T, 'AndroidManifest.xml'),
           '-S', os.path.join(T, 'res-app')]
    for _, res, _ in libs:
        if res:
            cmd += ['-S', res]
    generated = os.path.join(BASE, 'src', 'main', 'res-generated')  # what Gradle's plugins would generate, as named
    if os.path.isdir(generated):
        cmd += ['-S', generated]
    assets = os.path.join(BASE, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-A', web_assets]
    os.makedirs(os.path.join(T, 'aapt-java'), exist_ok=True)
    cmd += ['-I', FRAMEWORK, '-J', os.path.join(T, 'aapt-java'), '--output-text-symbols', T,
            '-F', os.path.join(T, 'resources.ap_')]
    sh(*cmd)


# ---- 4. R classes ----
def read_rtxt(path):
    out = []
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4:
            out.append(tuple(parts))  # kind, type, name, value
    return out


def r_java(pkg, entries):
    by_type = {}
    for kind, t, n, v in entries:
        by_type.setdefault(t, []).append((kind, n, v.strip()))
    lines = [f'package {pkg};', '', 'public final class R {']
    for t in sorted(by_type):
        lines.append(f'  public static final class {t} {{')
        for kind, n, v in by_type[t]:
            if kind == 'int[]':
                lines.append(f'    public static int[] {n} = {v};')
            else:
                lines.append(f'    public static int {n} = {v};')
        lines.append('  }')
    lines.append('}')
    return '\n'.join(lines) + '\n'


def write_r(libs, modules, mapping):
    table = read_rtxt(os.path.join(T, 'R.txt'))
    values = {(t, n): (k, v) for k, t, n, v in table}
    rdir = os.path.join(GEN, 'r')
    written = set()
    seen_pkgs = {}
    for pkg, _, rtxt in libs:
        if rtxt:
            seen_pkgs.setdefault(pkg, set()).update((t, n) for _, t, n, _ in read_rtxt(rtxt))
    for pkg, names in seen_pkgs.items():
        entries = [(values[k][0], k[0], k[1], values[k][1]) for k in sorted(names) if k in values]
        path = os.path.join(rdir, *pkg.split('.'), 'R.java')
        write_if_changed(path, r_java(pkg, entries))
        written.add(path)
    per_module = {m: [] for m in modules}
    styleables = {}
    for (t, table_name), (module, field) in mapping.items():
        if (t, table_name) in values:
            k, v = values[(t, table_name)]
            per_module[module].append((k, t, field, v))
            if t == 'styleable':
                styleables[table_name] = (module, field)
    for k, t, n, v in table:
        if t == 'styleable' and k == 'int':
            for sname, (module, field) in styleables.items():
                if n.startswith(sname + '_'):
                    attr = n[len(sname) + 1:]
                    if attr.startswith(module + '__'):
                        attr = attr[len(module) + 2:]
                    per_module[module].append((k, t, f'{field}_{attr}', v))
    for module, entries in per_module.items():
        pkg = APP_PACKAGE if module == 'root' else f'{APP_PACKAGE}.{module}'
        path = os.path.join(rdir, *pkg.split('.'), 'R.java')
        write_if_changed(path, r_java(pkg, entries))
        written.add(path)
    for root, _, files in os.walk(rdir):
        for f in files:
            if os.path.join(root, f) not in written:
                os.remove(os.path.join(root, f))


def main():
    lay_out_sources()
    libs = unpack_aars()
    modules, mapping = mangle_app_res()
    run_aapt(libs, web_libs())
    write_r(libs, modules, mapping)
    cfg = os.path.join(T, 'test-config', 'com', 'android', 'tools', 'test_config.properties')
    write_if_changed(cfg, f'android_merged_manifest={T}/AndroidManifest.xml\n'
                          f'android_resource_apk={T}/resources.ap_\n'
                          f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    main()
