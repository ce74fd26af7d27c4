package com.game.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.game.bean.GamePosts;

public class GsonTest {
	@Test
	public void fillsBeansAndNestedTypesByTheirSerializedNames() {
		GamePosts posts = new Gson().fromJson("{\"result\":\"SUCCESS\",\"pageCount\":2,\"data\":[{\"tid\":\"7\","
				+ "\"likeCount\":3,\"updated\":1700000000000,\"post\":{\"nickname\":\"orig\"}}]}", GamePosts.class);
		assertEquals("SUCCESS", posts.getResult());
		assertEquals(2, posts.getPageCount());
		GamePosts.Data data = posts.getData().get(0);
		assertEquals("7", data.getTid());
		assertEquals(3, data.getLikeCount());
		assertEquals(1700000000000L, data.getUpdated());
		assertEquals("orig", data.getPost().getNickname());
		assertNull(data.getPost().getPost());
	}
}
