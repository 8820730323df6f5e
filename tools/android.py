# Unpacks AARs, links resources with aapt (R + target/resources.ap_) and writes view binding classes.
import glob, json, os, re, shutil, subprocess, sys, zipfile
base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
T = os.path.join(base, 'target')
FW = '/usr/share/android-framework-res/framework-res.apk'
GEN = os.path.join(T, 'generated-sources', 'android')
LSTAR = 0x01010647
written = set()

def unpack(aar, dest, classes):
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                if n.endswith('/'):
                    continue
                out = os.path.join(classes, n)
                if n.endswith('.kotlin_module') and out in written:
                    out = out[:-14] + '_' + os.path.basename(dest) + '.kotlin_module'
                written.add(out)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, 'wb') as f:
                    f.write(z.read(n))

def fix_res(res, lstar):
    for p in glob.glob(os.path.join(res, 'values*', '*.xml')):
        s = open(p, encoding='utf-8').read()
        t = re.sub(r'<id(\s[^>]*?)/>', r'<item type="id"\1/>', s)
        t = re.sub(r'<id(\s[^>]*?)>\s*</id>', r'<item type="id"\1/>', t)
        def strip(m):
            if 'android:lStar' in m.group(0):
                lstar[m.group(1)] = {a.replace(':', '_') for a in re.findall(r'<attr\b[^>]*\bname="([^"]+)"', m.group(0))} - {'android_lStar'}
                return re.sub(r'\s*<attr name="android:lStar"\s*/>', '', m.group(0))
            return m.group(0)
        t = re.sub(r'<declare-styleable name="([^"]+)">.*?</declare-styleable>', strip, t, flags=re.S)
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)

def patch_r(path, lstar):
    s = open(path, encoding='utf-8').read()
    for name in lstar:
        m = re.search(r'public static final int\[\] %s = \{([^}]*)\};' % name, s)
        if not m:
            continue
        ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
        ids.append(LSTAR)
        ids.sort()
        pos = ids.index(LSTAR)
        arr = 'public static final int[] %s = {\n            %s\n        };' % (name, ', '.join('0x%08x' % i for i in ids))
        s = s[:m.start()] + arr + s[m.end():]
        def renum(f):
            v = int(f.group(2))
            return 'public static final int %s_%s = %d;' % (name, f.group(1), v + 1 if v >= pos else v)
        s = re.sub(r'public static final int %s_(%s) = (\d+);' % (name, '|'.join(map(re.escape, lstar[name]))), renum, s)
        s = s.replace(arr, arr + '\n        public static final int %s_android_lStar = %d;' % (name, pos), 1)
    open(path, 'w', encoding='utf-8').write(s)

def camel(s, upper):
    parts = [p for p in re.split(r'[_\W]+', s) if p]
    out = ''.join(p[0].upper() + p[1:] for p in parts)
    return out if upper else out[0].lower() + out[1:]

VIEW_PKG = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
            'TextureView': 'android.view', 'WebView': 'android.webkit'}

def view_type(tag, attrs):
    if tag == 'include':
        lay = re.search(r'\blayout="@layout/(\w+)"', attrs)
        return (camel(lay.group(1), True) + 'Binding', lay.group(1)) if lay else ('android.view.View', None)
    if tag in ('fragment', 'view'):
        return 'android.view.View', None
    if '.' in tag:
        return tag, None
    return VIEW_PKG.get(tag, 'android.widget') + '.' + tag, None

def binding(pkg, layout, xml):
    xml = re.sub(r'<!--.*?-->', '', xml, flags=re.S)
    cls = camel(layout, True) + 'Binding'
    fields, seen = [], set()
    for tag, attrs in re.findall(r'<([\w.]+)(\s[^>]*?)?/?>', xml):
        m = re.search(r'android:id="@\+?id/(\w+)"', attrs or '')
        if not m or m.group(1) in seen:
            continue
        seen.add(m.group(1))
        typ, inc = view_type(tag, attrs or '')
        fields.append((typ, camel(m.group(1), False), m.group(1), inc))
    r = pkg + '.R'
    decl = ''.join('  public final %s %s;\n' % (t, n) for t, n, _, _ in fields)
    find = lambda i: 'root.findViewById(%s.id.%s)' % (r, i)
    init = ''.join('    %s = %s;\n' % (n, '%s.bind(%s)' % (t, find(i)) if inc else find(i)) for t, n, i, inc in fields)
    return ('package %s.databinding;\n\nimport android.view.*;\n\npublic class %s extends androidx.databinding.ViewDataBinding {\n%s'
            '  private %s(View root) {\n    super(root);\n%s  }\n'
            '  public static %s inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }\n'
            '  public static %s inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {\n'
            '    View root = inflater.inflate(%s.layout.%s, parent, false);\n    if (attach) parent.addView(root);\n    return bind(root);\n  }\n'
            '  public static %s bind(View root) { return new %s(root); }\n}\n') % (pkg, cls, decl, cls, init, cls, cls, r, layout, cls, cls)

def main():
    manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
    pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    main_aars = sorted(glob.glob(os.path.join(T, 'aar/main/*.aar')))
    names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(T, 'aar/all/*.aar'))) if os.path.basename(a) not in names]
    work = os.path.join(T, 'aar/x')
    stamp = os.path.join(work, '.stamp')
    key = '\n'.join(os.path.basename(a) for a in main_aars + test_aars)
    done = all(os.path.isdir(os.path.join(T, c, 'androidx')) for c in ('classes', 'test-classes'))
    if not done or not os.path.exists(stamp) or open(stamp).read() != key:
        shutil.rmtree(work, ignore_errors=True)
        lstar = {}
        for a in main_aars + test_aars:
            d = os.path.join(work, os.path.basename(a)[:-4])
            unpack(a, d, os.path.join(T, 'classes' if a in main_aars else 'test-classes'))
            if a in main_aars and os.path.isdir(os.path.join(d, 'res')):
                fix_res(os.path.join(d, 'res'), lstar)
        json.dump({k: sorted(v) for k, v in lstar.items()}, open(stamp + '.json', 'w'))
        open(stamp, 'w').write(key)
    lstar = json.load(open(stamp + '.json'))
    res_dirs, extra = [], []
    for a in main_aars:
        d = os.path.join(work, os.path.basename(a)[:-4])
        res = os.path.join(d, 'res')
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
        rtxt = os.path.join(d, 'R.txt')
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read())
            if m and m.group(1) not in extra and m.group(1) != pkg:
                extra.append(m.group(1))
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FW,
           '--min-sdk-version', '21', '--target-sdk-version', '34', '-J', GEN, '-F', os.path.join(T, 'resources.ap_')]
    for r in [os.path.join(base, 'src/main/res'), os.path.join(base, 'stubs/res')] + res_dirs:
        if os.path.isdir(r):
            cmd += ['-S', r]
    if os.path.isdir(os.path.join(base, 'src/main/assets')):
        cmd += ['-A', os.path.join(base, 'src/main/assets')]
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    subprocess.run(cmd, check=True)
    for p in glob.glob(os.path.join(GEN, '**', 'R.java'), recursive=True):
        patch_r(p, lstar)
    out = os.path.join(GEN, *pkg.split('.'), 'databinding')
    os.makedirs(out, exist_ok=True)
    for lay in sorted(glob.glob(os.path.join(base, 'src/main/res/layout/*.xml'))):
        name = os.path.basename(lay)[:-4]
        with open(os.path.join(out, camel(name, True) + 'Binding.java'), 'w', encoding='utf-8') as f:
            f.write(binding(pkg, name, open(lay, encoding='utf-8').read()))

main()
