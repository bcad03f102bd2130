// The device pages in their plainest form: what the page is for comes from <body data-kind>, the
// device from the address's "#key=value&..." part. The native side is reached through cordova.exec
// and the plugins of res/xml/config.xml.
(function () {
    'use strict';
    function params() {
        var p = {};
        (location.hash || '').replace(/^#/, '').split('&').forEach(function (kv) {
            if (!kv) { return; }
            var i = kv.indexOf('=');
            var k = i < 0 ? kv : kv.slice(0, i);
            var v = i < 0 ? '' : kv.slice(i + 1);
            try { p[decodeURIComponent(k)] = decodeURIComponent(v); } catch (e) { p[k] = v; }
        });
        return p;
    }
    var p = params();
    var kind = document.body.getAttribute('data-kind') || 'device';
    var sn = p.deviceUuid || p.sn || p.deviceSn || p.widgetId || '';
    function $(id) { return document.getElementById(id); }
    function show(text) { $('state').textContent = text; }
    function button(label, cls, onClick) {
        var b = document.createElement('button');
        b.textContent = label;
        if (cls) { b.className = cls; }
        b.addEventListener('click', onClick);
        $('controls').appendChild(b);
    }
    // The device as the screen that opened the page hands it over (FTP2PApi getJson: the device's
    // JSON with its resources and their states); a control is sent to the device's first resource.
    var res = {};
    function describe(list) {
        var parts = [];
        (list || []).forEach(function (st) {
            if (st && st.resTypeProName) { parts.push(st.resTypeProName + ': ' + st.resValue); }
        });
        return parts.length ? parts.join(', ') : 'no state yet';
    }
    function refresh() {
        if (!sn) { show('no device'); return; }
        cordova.exec(function (text) {
            var d = {};
            try { d = JSON.parse(text) || {}; } catch (e) { d = {}; }
            res = (d.resList || [])[0] || {};
            show(describe(res.resStatusList));
        }, function (e) { show('error: ' + e); }, 'FTP2PApi', 'getJson', [sn]);
    }
    function setSwitch(on) {
        cordova.exec(null, function (e) { show('error: ' + e); }, 'FTP2PApi', 'deviceControl',
            [res.resId, res.resId, [String(on)], ['status']]);
    }
    // The device as getJson hands it over, and one property of one of its resources set.
    function device(then) {
        cordova.exec(function (text) {
            var d = {};
            try { d = JSON.parse(text) || {}; } catch (e) { d = {}; }
            then(d);
        }, function (e) { show('error: ' + e); }, 'FTP2PApi', 'getJson', [sn]);
    }
    function setProperty(resId, proName, value) {
        cordova.exec(null, function (e) { show('error: ' + e); }, 'FTP2PApi', 'deviceControl',
            [resId, resId, [value], [proName]]);
    }
    // A state change of the device comes as {title, ID, content}: content is the update the screen
    // received, with the changed property under "content".
    function listen() {
        cordova.exec(function (info) {
            if (!info || !info.title) { return; }
            var update = {};
            try { update = JSON.parse(info.content) || {}; } catch (e) { update = {}; }
            if (update.content && update.content.resTypeProName) { show(describe([update.content])); }
        }, null, 'DeviceStatusChangeNotification', 'start', []);
    }
    function start() {
        $('name').textContent = p.deviceName || p.relationName || p.model || document.title;
        $('sub').textContent = [p.roomName, p.model, sn].filter(function (s) { return s; }).join(' · ');
        if (kind === 'device') {
            button('On', '', function () { setSwitch(true); });
            button('Off', 'off', function () { setSwitch(false); });
            refresh();
            listen();
        } else if (kind === 'ac') {
            show('mode: ' + (p.mode || ''));
            button('On', '', function () { setSwitch(true); });
            button('Off', 'off', function () { setSwitch(false); });
            refresh();
            listen();
        } else if (kind === 'calibration') {
            // a sensor's calibration: the offset of each resource that has one ("recalibrate"), a step up or down
            device(function (d) {
                show('');
                (d.resList || []).forEach(function (r) {
                    (r.resStatusList || []).forEach(function (st) {
                        if (st.resTypeProName !== 'recalibrate') { return; }
                        [-1, 1].forEach(function (step) {
                            button(r.resTypeId + (step < 0 ? ' -' : ' +'), '', function () {
                                st.resValue = String(Number(st.resValue || 0) + step);
                                show(r.resTypeId + ': ' + st.resValue);
                                setProperty(r.resId, 'recalibrate', st.resValue);
                            });
                        });
                    });
                });
            });
        } else if (kind === 'doorbell') {
            // a doorbell's music: the sound of the button's resource (resourceID), else of the siren
            device(function (d) {
                var target = p.resourceID && p.resourceID !== 'null' ? p.resourceID : '';
                (d.resList || []).forEach(function (r) {
                    if (!target && r.resTypeId === 'siren01') { target = r.resId; }
                });
                ['Ambulance', 'Alarm', 'Police', 'Fire', 'Gas leak', 'Modern doorbell', 'Electric doorbell',
                    'Arming doorbell'].forEach(function (name, i) {
                    button(name, '', function () {
                        show('music: ' + name);
                        setProperty(target, 'music', String(i));
                    });
                });
                show(target ? 'choose the music' : 'no doorbell');
            });
        } else if (kind === 'error') {
            show('This page could not be shown.');
            button('Retry', '', function () { history.back(); });
        } else {
            show(Object.keys(p).filter(function (k) { return p[k]; }).map(function (k) { return k + '=' + p[k]; }).join(', '));
            button('Close', 'off', function () { cordova.exec(null, null, 'BasicFunction', 'exit', []); });
        }
    }
    document.addEventListener('deviceready', start, false);
})();
