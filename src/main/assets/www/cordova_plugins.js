// The plugins of these pages are native only (res/xml/config.xml); no JavaScript modules are added.
cordova.define('cordova/plugin_list', function (require, exports, module) {
    module.exports = [];
    module.exports.metadata = {};
});
