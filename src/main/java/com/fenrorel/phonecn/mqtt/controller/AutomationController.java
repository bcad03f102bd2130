/*
 * Applies incoming automation messages to an in-memory list of IqGroupInfo groups, each holding a
 * list of IqInfo entries, and returns a result telling the caller what to do next.
 * parserMqttAction picks a handler from the message action and from which of three names the topic
 * contains. Each handler edits the passed list in place and returns that same list marked
 * TO_REFRESH, except "res/update", which returns TO_NET and leaves the list alone. The unique id
 * names the group to edit, the iq id names the entry, and the content JSON carries the new value,
 * a target group id or a serialized group. An unmatched action or topic yields null.
 */
package com.fenrorel.phonecn.mqtt.controller;

import com.fenrorel.ftnetworklibrary.linklevel.IqGroupInfo;
import com.fenrorel.ftnetworklibrary.linklevel.IqInfo;
import com.fenrorel.phonecn.mqtt.MqttInfoBean;
import com.fenrorel.phonecn.mqtt.bean.MqttResultBean;
import com.fenrorel.phonecn.mqtt.controller.base.BaseMqttController;
import com.fenrorel.phonecn.mqtt.event.MqttEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AutomationController extends BaseMqttController {
    /**
     * Topic names are matched with contains, so a topic only has to include one of them. The
     * handlers refer to them by index, so the order here must stay as it is.
     */
    private final static String[] AUTOMATION_TOPIC = {"automationList", "automationGroupList", "automationInfoUpdate"};

    public AutomationController(MqttEvent mqttEvent) {
        super(mqttEvent);
    }

    @Override
    public String[] getTopic() {
        return AUTOMATION_TOPIC;
    }

    @Override
    public MqttResultBean parserMqttAction(final MqttInfoBean mqttInfoBean, List mqttResultList) {
        // A null list returns null before any handler runs, so the handlers never check for it.
        // Every element of the list is cast to IqGroupInfo, so any other element type throws
        // ClassCastException.
        if (mqttResultList == null) return null;
        MqttResultBean mqttResultBean = null;
        String type = mqttInfoBean.getAction();
        String topic = mqttInfoBean.getTopic();
        // A switch on a String throws NullPointerException when the action is null.
        switch (type) {
            case "add":
                // Index 0 is tested before index 1, so a topic that contains both names goes to
                // the single-automation handler.
                if (topic.contains(AUTOMATION_TOPIC[0])) {
                    mqttResultBean = doAutomationListAdd(mqttInfoBean, mqttResultList);
                } else if (topic.contains(AUTOMATION_TOPIC[1])) {
                    mqttResultBean = doAutomationGroupListAdd(mqttInfoBean, mqttResultList);
                }
                break;
            case "delete":
                if (topic.contains(AUTOMATION_TOPIC[0])) {
                    mqttResultBean = doAutomationListDelete(mqttInfoBean, mqttResultList);
                } else if (topic.contains(AUTOMATION_TOPIC[1])) {
                    mqttResultBean = doAutomationGroupListDelete(mqttInfoBean, mqttResultList);
                }
                break;
            case "iqGroupId":
                if (topic.contains(AUTOMATION_TOPIC[2])) {
                    mqttResultBean = doUpdateAutoMationGroup(mqttInfoBean, mqttResultList);
                }
                break;
            case "name":
                if (topic.contains(AUTOMATION_TOPIC[2])) {
                    mqttResultBean = doUpdateAutoMationInfoName(mqttInfoBean, mqttResultList);
                }
                break;
            case "status":
                if (topic.contains(AUTOMATION_TOPIC[2])) {
                    mqttResultBean = doUpdateAutoMationInfoStatus(mqttInfoBean, mqttResultList);
                }
                break;
            // This action and "res/update" run whatever the topic is, unlike the actions above,
            // which also need a matching topic name.
            case "update/name":
                mqttResultBean = doUpdateAutoMationGroupName(mqttInfoBean, mqttResultList);
                break;
            case "res/update":
                mqttResultBean = doAutomationUpdate(mqttInfoBean, mqttResultList);
                break;
        }

        return mqttResultBean;
    }

    /**
     * Moves one entry from the group named by the unique id to the group whose id equals the
     * content JSON. Example: groups A[x,y] and B[z], unique id A, iq id y and content B give A[x]
     * and B[z,y].
     */
    private MqttResultBean doUpdateAutoMationGroup(final MqttInfoBean mqttInfoBean, List mqttResultList) {
        String iqGroupId = mqttInfoBean.getUniqueId();
        int autoGroupPosition = -1;
        for (int i = 0; i < mqttResultList.size(); i++) {
            IqGroupInfo iqGroupBean = (IqGroupInfo) mqttResultList.get(i);
            if (iqGroupId.equals(iqGroupBean.getIqGroupId())) {
                autoGroupPosition = i;
                break;
            }
        }
        // A missing source group still returns the list unchanged, marked TO_REFRESH.
        if (autoGroupPosition == -1) return new MqttResultBean(TO_REFRESH, mqttResultList);
        //移除automation，在添加到新组
        List<IqInfo> iqList = ((IqGroupInfo) mqttResultList.get(autoGroupPosition)).getList();
        int iqPosition = -1;
        if (null != iqList && iqList.size() > 0) {
            String iqId = mqttInfoBean.getIqId();
            for (int i = 0; i < iqList.size(); i++) {
                IqInfo iqInfo = iqList.get(i);
                if (iqId.equals(iqInfo.getIqId())) {
                    iqPosition = i;
                    break;
                }
            }
        }

        // If the group has no entry with that iq id, nothing moves.
        if (iqPosition == -1) return new MqttResultBean(TO_REFRESH, mqttResultList);
        IqInfo iq = iqList.get(iqPosition);
        String contentJson = mqttInfoBean.getContentJson();
        for (int i = 0; i < mqttResultList.size(); i++) {
            IqGroupInfo iqGroupInfo = (IqGroupInfo) mqttResultList.get(i);
            if (contentJson.equals(iqGroupInfo.getIqGroupId())) {
                // The entry is removed only once the target group is found, so an unknown target
                // id leaves it in its source group. If the target is the source itself, the entry
                // is removed and appended at its end.
                iqList.remove(iqPosition);
                List<IqInfo> targetIqList = iqGroupInfo.getList();
                // A target group with no list gets a new list that holds only the moved entry.
                if (targetIqList == null) {
                    targetIqList = new ArrayList<>();
                    targetIqList.add(iq);
                    iqGroupInfo.setList(targetIqList);
                    break;
                }
                targetIqList.add(iq);
                break;
            }
        }
        return new MqttResultBean(TO_REFRESH, mqttResultList);
    }

    /**
     * Sets the status of the first entry whose iq id matches, within the group named by the unique
     * id. The content JSON must be a decimal integer string such as "1", or Integer.parseInt
     * throws NumberFormatException.
     */
    private MqttResultBean doUpdateAutoMationInfoStatus(final MqttInfoBean mqttInfoBean, List mqttResultList) {
        String iqGroupId = mqttInfoBean.getUniqueId();
        int autoGroupPosition = -1;
        for (int i = 0; i < mqttResultList.size(); i++) {
            IqGroupInfo iqGroupBean = (IqGroupInfo) mqttResultList.get(i);
            if (iqGroupId.equals(iqGroupBean.getIqGroupId())) {
                autoGroupPosition = i;
                break;
            }
        }

        if (autoGroupPosition == -1) return new MqttResultBean(TO_REFRESH, mqttResultList);
        List<IqInfo> iqList = ((IqGroupInfo) mqttResultList.get(autoGroupPosition)).getList();
        if (null == iqList) return new MqttResultBean(TO_REFRESH, mqttResultList);
        String iqId = mqttInfoBean.getIqId();
        for (int i = 0; i < iqList.size(); i++) {
            IqInfo iqInfo = iqList.get(i);
            if (iqId.equals(iqInfo.getIqId())) {
                iqList.get(i).setStatus(Integer.parseInt(mqttInfoBean.getContentJson()));
                break;
            }
        }

        return new MqttResultBean(TO_REFRESH, mqttResultList);
    }

    /**
     * Uses the same group and entry lookup as the status handler, but stores the raw content JSON
     * as the entry name.
     */
    private MqttResultBean doUpdateAutoMationInfoName(final MqttInfoBean mqttInfoBean, List mqttResultList) {
        String iqGroupId = mqttInfoBean.getUniqueId();
        int autoGroupPosition = -1;
        for (int i = 0; i < mqttResultList.size(); i++) {
            IqGroupInfo iqGroupBean = (IqGroupInfo) mqttResultList.get(i);
            if (iqGroupId.equals(iqGroupBean.getIqGroupId())) {
                autoGroupPosition = i;
                break;
            }
        }

        if (autoGroupPosition == -1) return new MqttResultBean(TO_REFRESH, mqttResultList);
        List<IqInfo> iqList = ((IqGroupInfo) mqttResultList.get(autoGroupPosition)).getList();
        if (null == iqList) return new MqttResultBean(TO_REFRESH, mqttResultList);
        String iqId = mqttInfoBean.getIqId();
        for (int i = 0; i < iqList.size(); i++) {
            IqInfo iqInfo = iqList.get(i);
            if (iqId.equals(iqInfo.getIqId())) {
                iqList.get(i).setName(mqttInfoBean.getContentJson());
                break;
            }
        }

        return new MqttResultBean(TO_REFRESH, mqttResultList);
    }

    /**
     * @param mqttInfoBean   pojo
     * @param mqttResultList 整体构成
     * @return 更新组名后的整体
     */
    private MqttResultBean doUpdateAutoMationGroupName(final MqttInfoBean mqttInfoBean, List mqttResultList) {
        // Only the first group with a matching id is renamed. If no group matches, the list is
        // returned unchanged.
        String iqGroupId = mqttInfoBean.getUniqueId();
        for (int i = 0; i < mqttResultList.size(); i++) {
            IqGroupInfo iqGroupBean = (IqGroupInfo) mqttResultList.get(i);
            if (iqGroupId.equals(iqGroupBean.getIqGroupId())) {
                iqGroupBean.setName(mqttInfoBean.getContentJson());
                break;
            }
        }
        return new MqttResultBean(TO_REFRESH, mqttResultList);
    }

    private MqttResultBean doAutomationUpdate(final MqttInfoBean mqttInfoBean, List mqttResultList) {
        // Returns the list untouched with TO_NET instead of TO_REFRESH.
        return new MqttResultBean(TO_NET, mqttResultList);
    }

    // automationGroup delete
    private MqttResultBean doAutomationGroupListDelete(final MqttInfoBean mqttInfoBean, List mqttResultList) {
        // Here the content JSON itself is the group id, not the unique id. Iterator.remove drops
        // every group with that id, duplicates included, and avoids the concurrent-modification
        // error that removing inside a for-each loop would throw.
        String iqGroupId = mqttInfoBean.getContentJson();
        for (Iterator iterator = mqttResultList.iterator(); iterator.hasNext(); ) {
            IqGroupInfo iqGroupInfo = (IqGroupInfo) iterator.next();
            if (iqGroupId.equals(iqGroupInfo.getIqGroupId())) {
                iterator.remove();
            }
        }

        return new MqttResultBean(TO_REFRESH, mqttResultList);
    }

    // automation delete
    private MqttResultBean doAutomationListDelete(final MqttInfoBean mqttInfoBean, List mqttResultList) {
        // Removes, from the group named by the unique id, every entry whose iq id equals the
        // content JSON. A missing group, or a null or empty entry list, leaves the list unchanged.
        String iqGroupId = mqttInfoBean.getUniqueId();
        int autoGroupPosition = -1;
        for (int i = 0; i < mqttResultList.size(); i++) {
            IqGroupInfo iqGroupBean = (IqGroupInfo) mqttResultList.get(i);
            if (iqGroupId.equals(iqGroupBean.getIqGroupId())) {
                autoGroupPosition = i;
                break;
            }
        }

        if (autoGroupPosition == -1) return new MqttResultBean(TO_REFRESH, mqttResultList);
        List<IqInfo> iqList = ((IqGroupInfo) mqttResultList.get(autoGroupPosition)).getList();
        if (null == iqList || iqList.isEmpty()) return new MqttResultBean(TO_REFRESH, mqttResultList);

        String iqId = mqttInfoBean.getContentJson();
        for (Iterator iterator = iqList.iterator(); iterator.hasNext(); ) {
            IqInfo iqInfo = (IqInfo) iterator.next();
            if (iqId.equals(iqInfo.getIqId())) {
                iterator.remove();
            }
        }

        return new MqttResultBean(TO_REFRESH, mqttResultList);
    }

    /**
     * @param mqttInfoBean   pojo
     * @param mqttResultList 整体构成
     * @return 整体构成
     */
    private MqttResultBean doAutomationGroupListAdd(final MqttInfoBean mqttInfoBean, List mqttResultList) {
        // The content JSON is parsed into a whole group. It is appended only when no group with
        // the same id exists, and an existing group is neither replaced nor merged.
        IqGroupInfo readyAddBean = fromJson(mqttInfoBean.getContentJson(), IqGroupInfo.class);
        // It's a empty,only need add
        if (mqttResultList.isEmpty()) {
            mqttResultList.add(readyAddBean);
        } else {
            boolean isHasAddBean = false;
            for (int i = 0; i < mqttResultList.size(); i++) {
                IqGroupInfo iqGroupBean = (IqGroupInfo) mqttResultList.get(i);
                // if the same, skip; on the contrary, need add below
                if (readyAddBean.getIqGroupId().equals(iqGroupBean.getIqGroupId())) {
                    isHasAddBean = true;
                    break;
                }
            }

            if (!isHasAddBean) {
                mqttResultList.add(readyAddBean);
            }
        }

        return new MqttResultBean(TO_REFRESH, mqttResultList);
    }

    /**
     * @param mqttInfoBean   pojo
     * @param mqttResultList 整体构成
     * @return 整体构成
     */
    private MqttResultBean doAutomationListAdd(final MqttInfoBean mqttInfoBean, List mqttResultList) {
        // Adds the parsed group when its id is new. Otherwise it merges into the existing group of
        // that id instead of adding a second group with the same id.
        IqGroupInfo readyAddBean = fromJson(mqttInfoBean.getContentJson(), IqGroupInfo.class);
        // It's a empty,only need add
        if (mqttResultList.isEmpty()) {
            mqttResultList.add(readyAddBean);
        } else {
            // if the same, need update; is on contrary, need add below
            int autoGroupPosition = -1;
            boolean isHasAddBean = false;
            for (int i = 0; i < mqttResultList.size(); i++) {
                IqGroupInfo iqGroupBean = (IqGroupInfo) mqttResultList.get(i);
                if (readyAddBean.getIqGroupId().equals(iqGroupBean.getIqGroupId())) {
                    isHasAddBean = true;
                    autoGroupPosition = i;
                    break;
                }
            }

            if (isHasAddBean) {
                if (autoGroupPosition != -1) {
                    IqGroupInfo bean = (IqGroupInfo) mqttResultList.get(autoGroupPosition);
                    List<IqInfo> iqList = bean.getList();
                    // An existing group with a null or empty list takes every entry of the
                    // incoming group, copied into a new list. This path returns early and skips
                    // the single-entry merge below.
                    if (null == iqList || iqList.isEmpty()) {
                        iqList = new ArrayList<>();
                        iqList.addAll(readyAddBean.getList());
                        bean.setList(iqList);
                        return new MqttResultBean(TO_REFRESH, mqttResultList);
                    }

                    // Only the first incoming entry is merged when the existing group already has
                    // entries, so the incoming group must hold at least one. Example: existing [x]
                    // and incoming [y,z] give [x,y]; existing [x] and incoming [x] stay [x].
                    IqInfo iqInfo = readyAddBean.getList().get(0);
                    boolean isHasAdd = false;
                    for (int i = 0; i < iqList.size(); i++) {
                        IqInfo info = iqList.get(i);
                        if (iqInfo.getIqId().equals(info.getIqId())) {
                            isHasAdd = true;
                            break;
                        }
                    }
                    if (!isHasAdd) {
                        iqList.add(iqInfo);
                    }
                }
            } else {
                mqttResultList.add(readyAddBean);
            }
        }

        return new MqttResultBean(TO_REFRESH, mqttResultList);
    }
}
