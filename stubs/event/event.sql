-- The sample event: what the CMS would deliver as event.sqlite.
INSERT INTO events (id, name, login_message, login_type) VALUES
 (1, 'Annual Congress 2026', 'Please log in with your delegate login.', 'login&password');
INSERT INTO pages (id, parent_id, sort_order, event_id, title, type, body, notes, feedback,
  feedback_link, kv, kv_link, www, www_link, image, location, map_id) VALUES
 (1, 0, 1, 1, 'Welcome', 'page', '<p>Welcome to the Annual Congress.</p>', 1, 1,
  'http://cms.example:8080/web/feedback', 1, 'http://cms.example:8080/web/kv', 1,
  'http://cms.example:8080/web/about', '/uploads/profile_sq.png', '', 0),
 (6, 0, 6, 1, 'Venue', 'page', '<p>How to find us.</p>', 0, 0, '', 0, '', 0, '', '',
  'Main Street 1', 1),
 (9, 1, 9, 1, 'Code of Conduct', 'page', '<p>Be kind.</p>', 0, 0, '', 0, '', 0, '', '', '', 0);
INSERT INTO pages (id, parent_id, sort_order, event_id, title, type, body, start_time, end_time,
  location, time_shown, show_date, agenda, bookable, question, notes, image, map_id) VALUES
 (2, 0, 2, 1, 'Opening Session', 'session', '<p>The congress opens.</p>', '2026-10-14 09:00:00',
  '2026-10-14 10:30:00', 'Hall A', 'all', 1, 1, 1, 1, 1, '/uploads/profile_wide.png', 1),
 (3, 0, 3, 1, 'Workshop A', 'session', '<p>Hands on.</p>', '2026-10-14 11:00:00',
  '2026-10-14 12:30:00', 'Room 2', 'start', 1, 1, 0, 0, 0, '', 0),
 (4, 0, 4, 1, 'Closing Plenary', 'session', '<p>Farewell.</p>', '2026-10-15 16:00:00',
  '2026-10-15 17:00:00', 'Hall A', 'end', 1, 1, 0, 0, 0, '', 0),
 (5, 0, 5, 1, 'Evening Reception', 'session', '<p>Drinks.</p>', '2026-10-14 19:00:00',
  '2026-10-14 22:00:00', 'Terrace', 'all', 0, 0, 0, 0, 0, '', 0);
INSERT INTO pages (id, parent_id, sort_order, event_id, title, body, template, motion_parent) VALUES
 (7, 0, 7, 1, 'Decision Log', '<p>Decisions so far.</p>', '75', ''),
 (8, 0, 8, 1, 'Motions Debate', '<p>Two motions.</p>', '', '10'),
 (10, 0, 10, 1, 'Emergency Motion', '<p>One motion.</p>', '', '20');
INSERT INTO users (id, first_name, last_name, display_name, description, kind, company_text, email,
  motion_user_id) VALUES
 (1, 'Anna', 'Berg', 'Anna Berg', 'Chair of the board', 'person', '', 'anna@example.org', 'M-101'),
 (2, 'Ben', 'Carter', 'Ben Carter', 'Treasurer', 'person', '', 'ben@example.org', 'M-102'),
 (3, '', 'Acme', 'Acme Ltd', 'Acme Ltd', 'company', 'Platinum sponsor of the congress.', '', '');
INSERT INTO page_users VALUES (2, 1, 'Speaker'), (2, 2, 'Speaker'), (2, 3, 'Sponsor');
INSERT INTO abstracts VALUES (1, 'Opening keynote slides', 'http://cms.example:8080/uploads/docs/keynote.pdf'),
 (2, 'Congress website', 'http://cms.example:8080/web/about');
INSERT INTO page_abstracts VALUES (2, 1), (3, 1), (2, 2);
INSERT INTO abstract_users VALUES (1, 1), (1, 2);
INSERT INTO linked_pages VALUES (1, 9), (2, 3), (2, 4);
INSERT INTO sponsors VALUES (1, 1, '/uploads/sponsor.png');
INSERT INTO maps VALUES (1, 'Congress Centre', 52.52, 13.405);
INSERT INTO motion_info VALUES (11, 'Motion A', 'Proposer:', 'Anna Berg');
