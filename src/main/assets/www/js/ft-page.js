// The device pages in their plainest form: what the page is for comes from <body data-kind> (or the
// scene or automation editor's pageid), the device from the address's "#key=value&..." part. The
// native side is reached through cordova.exec and the plugins of res/xml/config.xml.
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
            if (st && st.resTypeProName) { parts.push(st.resTypeProName + ': ' + (st.resValue == null ? '' : st.resValue)); }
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
    function err(e) { show('error: ' + e); }
    function parse(text) {
        if (typeof text !== 'string') { return text || {}; }
        try { return JSON.parse(text) || {}; } catch (e) { return {}; }
    }
    // The values the app names for a property (ResTypeProName) of a resource type (ResTypeId);
    // any other value is typed in.
    var ON_OFF = [['On', 'true'], ['Off', 'false']];
    var CHOICES = {
        status: ON_OFF, switch1: ON_OFF, switch2: ON_OFF, playStatus: ON_OFF,
        doorLock: [['Lock', '255'], ['Unlock', '0']],
        type: [['Pop-up', 'pop-up'], ['Notification', 'notification']],
        currentMode: [['Off', '0'], ['Heat', '1'], ['Cool', '2'], ['Fan', '6'], ['Dry', '8'], ['Auto', '10']]
    };
    var BULB_MODES = [['Color', 'color'], ['Rainbow', 'rainbow'], ['Pattern', 'pattern'], ['Random', 'random']];
    function choices(resType, proName) {
        return proName === 'currentMode' && /rgbbulb01/.test(resType) ? BULB_MODES : CHOICES[proName];
    }
    // One property as a row: its value, a button for each choice and a field for any other value;
    // set(value) is called with the value chosen. A value that is a JSON object (a time) gets a row
    // for each of its fields (a list as "a,b,c"). Returns what shows a new value.
    function row(label, value, list, set) {
        var obj = /^\{/.test(value || '') ? parse(value) : null;
        if (obj && typeof obj === 'object') {
            Object.keys(obj).forEach(function (k) {
                var v = obj[k];
                row(label + ' ' + k, Array.isArray(v) ? v.join(',') : String(v), null, function (text) {
                    obj[k] = Array.isArray(v) ? text.split(',') : typeof v === 'number' ? Number(text) : text;
                    set(JSON.stringify(obj));
                });
            });
            return function () {};
        }
        var div = document.createElement('div');
        div.className = 'row';
        var name = document.createElement('span');
        var input = document.createElement('input');
        function showValue(v) { name.textContent = label + ': ' + v + ' '; input.value = v; }
        function choose(v) { showValue(v); set(v); }
        div.appendChild(name);
        (list || []).forEach(function (c) {
            var b = document.createElement('button');
            b.textContent = c[0];
            b.addEventListener('click', function () { choose(c[1]); });
            div.appendChild(b);
        });
        var ok = document.createElement('button');
        ok.textContent = 'Set';
        ok.addEventListener('click', function () { choose(input.value); });
        div.appendChild(input);
        div.appendChild(ok);
        $('controls').appendChild(div);
        showValue(value == null ? '' : value);
        return showValue;
    }
    // A device page: each property of each of the device's resources (getJson), set on the device
    // (deviceControl); the device's changes come back through DeviceStatusChangeNotification.
    function devicePage() {
        var rows = {};
        device(function (d) {
            show((d.resList || []).length ? (d.online === '0' ? 'offline' : 'online') : 'no controls');
            (d.resList || []).forEach(function (r) {
                (r.resStatusList || []).forEach(function (st) {
                    rows[r.resId + ' ' + st.resTypeProName] = row(r.resTypeId + ' ' + st.resTypeProName, st.resValue,
                        choices(r.resTypeId, st.resTypeProName), function (v) { setProperty(r.resId, st.resTypeProName, v); });
                });
            });
        });
        cordova.exec(function (info) {
            var update = parse(info && info.content);
            var st = update.content || {};
            var shown = rows[update.resId + ' ' + st.resTypeProName];
            if (shown) { shown(st.resValue); }
        }, null, 'DeviceStatusChangeNotification', 'start', []);
    }
    // The scene and automation editors' pages (pageid): what the editor holds for the operation
    // (operateID) is read, and each choice is saved back to the editor, which stores it when saved.
    // [read, list, object id, content, save]
    var ACTIONS = ['querySceneActionStatus', 'list', 'actionObjectId', 'actionContent', 'saveSceneAction'];
    var EDIT = {
        '000005': ACTIONS, '000008': ACTIONS,
        '000006': ['getIQTriggersStatus', 'triList', 'triggerObjectId', 'triggerContent', 'saveIQTriggers'],
        '000007': ['getIQConditionsStatus', 'condList', 'conditionObjectId', 'conditionContent', 'saveIQConditions']
    };
    var COMPARE = [['any', '-1'], ['=', '0'], ['>', '1'], ['<', '2']];
    function editPage(e) {
        cordova.exec(function (text) {
            var saved = [];
            (parse(text)[e[1]] || []).forEach(function (item) {
                var props = parse(item[e[3]] || '[]');
                function save() {
                    var args = [p.operateID, item[e[2]], JSON.stringify(props)];
                    if (e[1] !== 'list') { args.push(Number(item.valueType)); }
                    cordova.exec(null, err, 'FTP2PApi', e[4], args);
                    show('saved: ' + describe(props));
                }
                (Array.isArray(props) ? props : []).forEach(function (st) {
                    saved.push(st);
                    row(st.resTypeProName, st.resValue, choices(item[e[2]], st.resTypeProName),
                        function (v) { st.resValue = v; save(); });
                });
                if (e[1] !== 'list') {
                    row('compare', item.valueType, COMPARE, function (v) { item.valueType = v; save(); });
                }
            });
            show(describe(saved));
        }, err, 'FTP2PApi', e[0], [p.operateID]);
    }
    function start() {
        $('name').textContent = p.deviceName || p.relationName || p.model || document.title;
        $('sub').textContent = [p.roomName, p.model, sn].filter(function (s) { return s; }).join(' · ');
        if (EDIT[p.pageid]) {
            editPage(EDIT[p.pageid]);
        } else if (kind === 'device') {
            devicePage();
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
        } else if (kind === 'monitor') {
            // the room's readings, and the room's devices of a kind (proId 6-9) in the monitor tab's pop-up
            cordova.exec(function (text) {
                var info = parse(text), detail = info.detailInfo || {};
                show(Object.keys(detail).filter(function (k) { return detail[k] != null && typeof detail[k] !== 'object'; })
                    .map(function (k) { return k + ': ' + detail[k]; }).join(', '));
                ((info.configInfo || {}).configList || []).forEach(function (c) {
                    if ([6, 7, 8, 9].indexOf(c.proId) < 0) { return; }
                    button(c.proName || String(c.proId), '', function () {
                        cordova.exec(null, err, 'FTP2PApi', 'monitorPagePopup', [{roomId: p.roomId, proId: c.proId}]);
                    });
                });
            }, err, 'FTP2PApi', 'getMonitorPageDetailAndConfigInfo', [{roomId: p.roomId}]);
        } else if (kind === 'cooldown') {
            // the cooldown period of each resource that has one: a change is told to the settings
            // screen (coolDownChanged), whose save (setDevProperty) sends it to the device
            var changed = {};
            device(function (d) {
                show('');
                (d.resList || []).forEach(function (r) {
                    (r.resStatusList || []).forEach(function (st) {
                        if (st.resTypeProName !== 'cooldownPeriod') { return; }
                        row(r.resTypeId + ' cooldownPeriod', st.resValue, null, function (v) {
                            changed[r.resId] = v;
                            cordova.exec(null, err, 'FTP2PApi', 'coolDownChanged', [{status: true}]);
                        });
                    });
                });
            });
            cordova.exec(function (info) {
                if (!info || info.title !== 'setDevProperty') { return; }
                Object.keys(changed).forEach(function (resId) {
                    cordova.exec(null, err, 'FTP2PApi', 'setDevProperty', [resId, ['cooldownPeriod'], [changed[resId]]]);
                });
                changed = {};
            }, null, 'DeviceStatusChangeNotification', 'start', []);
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
