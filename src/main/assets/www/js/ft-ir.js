// The IR remote pages (www/IRWidget/*): the remote from the address ("#resourceID=...&devResID=..."), its
// keys with those getKeyList gives as set, and sendIR per set key. On the remote's edit page (template.html)
// a key that is not set is learnt (learnIR), and the remote is set up from the IR library: a type
// (ir_DeviceType), a brand (ir_brand), a code number (ir_getCodeNum) tested on the blaster (ir_testRemote)
// and taken (update_IrController); the native side answers these as device messages.
(function () {
    'use strict';
    var p = {};
    (location.hash || '').replace(/^#/, '').split('&').forEach(function (kv) {
        var i = kv.indexOf('=');
        if (i > 0) { try { p[kv.slice(0, i)] = decodeURIComponent(kv.slice(i + 1)); } catch (e) { p[kv.slice(0, i)] = kv.slice(i + 1); } }
    });
    var path = location.pathname.split('/');
    var folder = path[path.length - 2];
    var edit = path[path.length - 1] === 'template.html';
    var resId = p.resourceID || p.resId || '';
    var names = {
        TVRemote: ['Power', 'Vol +', 'Vol -', 'Ch +', 'Ch -', 'Mute'],
        AC: ['Power', 'Mode', 'Temp +', 'Temp -', 'Fan']
    }[folder] || ['Key 1', 'Key 2', 'Key 3', 'Key 4', 'Key 5', 'Key 6'];
    var type, brand;
    function $(id) { return document.getElementById(id); }
    function show(text) { $('state').textContent = text; }
    function parse(text) { try { return JSON.parse(text); } catch (e) { return null; } }
    function exec(action, args, ok) {
        cordova.exec(ok || null, function (e) { show('error: ' + e); }, 'FTP2PApi', action, args);
    }
    function button(box, label, cls, onClick) {
        var b = document.createElement('button');
        b.textContent = label;
        if (cls) { b.className = cls; }
        b.addEventListener('click', onClick);
        box.appendChild(b);
    }
    function keys() {
        exec('getKeyList', [resId], function (text) {
            var set = parse(text) || [];
            $('controls').innerHTML = '';
            names.forEach(function (name, i) {
                var keyId = i + 1;
                if (set.indexOf(keyId) >= 0) {
                    button($('controls'), name, '', function () {
                        exec('sendIR', [{resId: resId, keyId: keyId, value: 'OomiNull'}]);
                    });
                } else if (edit) {
                    button($('controls'), 'Learn ' + name, 'off', function () {
                        show('Press ' + name + ' on the remote, pointed at the blaster');
                        exec('learnIR', [resId, keyId]);
                    });
                } else {
                    button($('controls'), name, 'off', function () {
                        exec('popupMessage', ['www/IRWidget/' + folder + '/template.html' + location.hash]);
                    });
                }
            });
            show(set.length + ' of ' + names.length + ' keys set');
        });
    }
    function choose(title, list, label, pick) {
        $('library').innerHTML = '';
        show(title);
        list.forEach(function (item) { button($('library'), label(item), '', function () { pick(item); }); });
    }
    var answers = {
        GET_DEVICE_TYPE_RSP: function (list) {
            choose('Choose the type', list, function (t) { return t.deviceNameCN; }, function (t) {
                type = t.deviceId;
                exec('ir_brand', [type]);
            });
        },
        GET_BRAND_RSP: function (list) {
            choose('Choose the brand', list, function (b) { return b.brandNameCN; }, function (b) {
                brand = b.brandId;
                exec('ir_getCodeNum', [type, brand]);
            });
        },
        GET_IR_CODENUM_RSP: function (list) {
            $('library').innerHTML = '';
            show('Test a code, then take the one the device answers');
            list.forEach(function (code) {
                button($('library'), 'Test ' + code, 'off', function () {
                    exec('ir_testRemote', [type, brand, p.devResID, String(code)]);
                });
                button($('library'), 'Take ' + code, '', function () {
                    exec('update_IrController', [type, brand, resId, String(code)]);
                });
            });
        }
    };
    function listen() {
        cordova.exec(function (info) {
            if (!info || !info.title) { return; }
            if (info.title === 'IR_Learn') {
                show(info.status === 'true' ? 'Key learnt' : 'Key not learnt');
                keys();
            } else if (info.title === 'IR_TEST_REMOTE_RSP') {
                show('Test sent: take the code if the device answered');
            } else if (info.title === 'UPDATE_IR_CONTROLLER_RSP' && info.content === 'true') {
                $('library').innerHTML = '';
                keys();
            } else if (info.title === 'UPDATE_IR_CONTROLLER_RSP') {
                show('The remote was not set');
            } else if (answers[info.title]) {
                answers[info.title](parse(info.content) || []);
            }
        }, null, 'DeviceStatusChangeNotification', 'start', []);
    }
    // In the scene or automation editor (operateID) the key tapped is the action's: saved back to the editor.
    function pick() {
        names.forEach(function (name, i) {
            button($('controls'), name, '', function () {
                exec('saveSceneAction', [p.operateID, resId, JSON.stringify([{resTypeProName: 'keyId', resValue: String(i + 1)}])]);
                show('key: ' + name);
            });
        });
        show('choose a key');
    }
    document.addEventListener('deviceready', function () {
        $('name').textContent = p.relationName || document.title;
        $('sub').textContent = p.deviceName || '';
        if (p.operateID) {
            pick();
            return;
        }
        listen();
        keys();
        if (edit) {
            var library = document.createElement('div');
            library.id = 'library';
            document.body.appendChild(library);
            button(library, 'Set up from the IR library', 'off', function () { exec('ir_DeviceType', [resId]); });
        }
    }, false);
})();
