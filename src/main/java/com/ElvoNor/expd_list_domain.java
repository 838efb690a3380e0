/*
 * Middle-level tree node: it inherits the base node fields and adds a public list of leaf nodes,
 * reachable directly or through the getter.
 */
package com.ElvoNor;

import java.util.List;

/**
 * 知识点树的第二层（节）：在 expd_list_domain_base 之上带着它的第三层节点。
 */
public class expd_list_domain extends expd_list_domain_base {
	public List<expd_list_domain_base> list;// 第三层

	public List<expd_list_domain_base> getList() {
		return list;
	}

	public void setList(List<expd_list_domain_base> list) {
		this.list = list;
	}
}
