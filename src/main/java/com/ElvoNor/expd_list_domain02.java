/*
 * Top-level tree node whose list holds expd_list_domain children, each of which carries its own
 * leaf list.
 */
package com.ElvoNor;

import java.util.List;

/**
 * 知识点树的第一层（章）：在 expd_list_domain_base 之上带着它的第二层节点。
 */
public class expd_list_domain02 extends expd_list_domain_base {
	public List<expd_list_domain> list;// 第二层

	public List<expd_list_domain> getList() {
		return list;
	}

	public void setList(List<expd_list_domain> list) {
		this.list = list;
	}
}
