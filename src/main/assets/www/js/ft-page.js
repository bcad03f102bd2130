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
    // FTP2PApi getDeviceStatus answers {"value":"[{...},{...}]" }: the list between the brackets.
    function parseStatus(text) {
        var s = String(text);
        var a = s.indexOf('[');
        var b = s.lastIndexOf(']');
        if (a < 0 || b < a) { return []; }
        try { return JSON.parse(s.slice(a, b + 1)); } catch (e) { return []; }
    }
    function describe(list) {
        var parts = [];
        list.forEach(function (o) {
            if (o && typeof o === 'object') {
                Object.keys(o).forEach(function (k) { parts.push(k + ': ' + JSON.stringify(o[k])); });
            } else {
                parts.push(String(o));
            }
        });
        return parts.length ? parts.join(', ') : 'no state yet';
    }
    function refresh() {
        if (!sn) { show('no device'); return; }
        cordova.exec(function (r) { show(describe(parseStatus(r))); },
            function (e) { show('error: ' + e); }, 'FTP2PApi', 'getDeviceStatus', [sn]);
    }
    function setSwitch(on) {
        var value = {};
        value.status = on;
        cordova.exec(null, function (e) { show('error: ' + e); }, 'FTP2PApi', 'deviceControlNew', [sn, 'binsw01', value]);
    }
    function listen() {
        cordova.exec(function (info) {
            if (info && info.title) { refresh(); }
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
        } else if (kind === 'ir') {
            var resId = p.resId || p.resID || '';
            show(resId ? 'remote ' + resId : 'remote');
            [['Power', 1], ['Up', 2], ['Down', 3]].forEach(function (key) {
                button(key[0], '', function () {
                    cordova.exec(null, function (e) { show('error: ' + e); }, 'FTP2PApi', 'sendIR',
                        [{resId: resId, keyId: key[1], value: 'OomiNull'}]);
                });
            });
        } else if (kind === 'ac') {
            show('mode: ' + (p.mode || ''));
            button('On', '', function () { setSwitch(true); });
            button('Off', 'off', function () { setSwitch(false); });
            listen();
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
