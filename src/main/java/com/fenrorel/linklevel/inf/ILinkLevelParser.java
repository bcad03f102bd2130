/*
 * Contract for splitting received data into link-level messages and encoding a header into bytes;
 * LinkLevelParser offers methods with matching signatures.
 */
package com.fenrorel.linklevel.inf;

import com.fenrorel.linklevel.entities.LinkLevelHeader;
import com.fenrorel.linklevel.entities.LinkLevelMsg;

import java.util.List;

/**
 * linklevel 数据操作接口
 *
 */

public interface ILinkLevelParser
{
    public List<LinkLevelMsg> getLinkLevelMsg(Object object);
    public byte[] getPkgHeader(LinkLevelHeader header);

}
